package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinAdapter;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;
import me.jallarix.skinsforminecraftpe.layout.AspectRatioLayoutManager;

/**
 * Shows two optional horizontal lists for the skin id in the arguments: similar skins, and more by
 * the same creator.
 */
public class RelatedFragment  extends Fragment {

    // Data
    Context context;
    private int skinId;
    private d.h.c_2 subscriptions;

    // UI
    private View similarSkinsView;
    private View moreBySkinsView;

    /**
     * An empty result leaves the section untouched. A non-empty one fills the list and then makes
     * the section visible.
     */
    final void showSimilar(ArrayList skins) {
        if (skins.size() > 0) {
            setupList(skins, R.id.related_fragment_list_similar_skins);

            ViewCompat.animate(similarSkinsView).a(1L).a(0.0F).c();
            similarSkinsView.setVisibility(View.VISIBLE);
            ViewCompat.animate(similarSkinsView).a(500L).a(1.0F).c();
        }
    }

    private void setupList(final ArrayList skins, int listId) {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(listId);

        // If the list view is not found, the section is still made visible but stays unfilled.
        if (recyclerView != null) {
            RelatedSkinClickListener clickListener = new RelatedSkinClickListener(this, recyclerView, skins);
            SkinAdapter adapter = new SkinAdapter(context, skins, clickListener, 1.5F, false, false);
            AspectRatioLayoutManager layoutManager = new AspectRatioLayoutManager(context, 1.5F);

            // Horizontal, so each section scrolls sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    final void showMoreBy(final ArrayList skins) {
        if (skins.size() > 0) {
            setupList(skins, R.id.related_fragment_list_more_by_skins);

            ViewCompat.animate(moreBySkinsView).a(1L).a(0.0F).c();
            moreBySkinsView.setVisibility(View.VISIBLE);
            ViewCompat.animate(moreBySkinsView).a(500L).a(1.0F).c();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // A missing "id" reads as 0, and both requests are still made with it.
        skinId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.related_fragment, container, false);

        similarSkinsView = view.findViewById(R.id.related_fragment_linear_layout_similar);
        moreBySkinsView = view.findViewById(R.id.related_fragment_linear_layout_more_by);

        subscriptions = new d.h.c_2();

        // The two requests are independent, and either may finish first. A failure in one only
        // leaves its own section unshown, because the error callbacks do nothing.
        d.l similarSkinsSubscription = SearchRequest.getSimilar(skinId, context).a(new SimilarSkinsCallback(this), new SimilarSkinsErrorCallback(this));

        subscriptions.a(similarSkinsSubscription);

        d.l moreBySubscription = SearchRequest.getMoreByCreator(skinId, context).a(new MoreBySkinsCallback(this), new MoreBySkinsErrorCallback(this));

        subscriptions.a(moreBySubscription);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // subscriptions is null if onCreateView never ran, hence the check.
        if (subscriptions != null && !subscriptions.c()) {
            subscriptions.b();
        }
    }
}
