/*
 * Shows two horizontal rows of skins related to one skin id: similar skins and more by the same
 * creator. onCreateView starts both requests, whose callbacks pass results to showSimilar and
 * showMoreBy; a row fades in only when its list is non-empty, and failed requests show nothing.
 * Both subscriptions live in one composite that onDestroyView cancels, so late results are not
 * delivered to a fragment without a view.
 */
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

public class RelatedFragment  extends Fragment {

    // Data
    Context context;
    private int skinId;
    /**
     * Holds both request subscriptions so they can be cancelled together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    // UI
    private View similarSkinsView;
    private View moreBySkinsView;

    /**
     * Empty lists are skipped, so the section keeps its current visibility.
     */
    final void showSimilar(ArrayList skins) {
        if (skins.size() > 0) {
            setupList(skins, R.id.related_fragment_list_similar_skins);

            // Alpha is set to zero before the view becomes visible so it does not appear at full
            // opacity, then it fades in over 500 ms.
            ViewCompat.animate(similarSkinsView).setDuration(1L).alpha(0.0F).start();
            similarSkinsView.setVisibility(View.VISIBLE);
            ViewCompat.animate(similarSkinsView).setDuration(500L).alpha(1.0F).start();
        }
    }

    /**
     * Looks the list up in the activity rather than in this fragment's view; if it is not found,
     * nothing is bound. The same list goes to the adapter and the click listener so a clicked
     * position indexes the skin it shows.
     */
    private void setupList(final ArrayList skins, int listId) {
        RecyclerView recyclerView = getActivity().findViewById(listId);

        if (recyclerView != null) {
            RelatedSkinClickListener clickListener = new RelatedSkinClickListener(this, recyclerView, skins);
            SkinAdapter adapter = new SkinAdapter(context, skins, clickListener, 1.5F, false, false);
            AspectRatioLayoutManager layoutManager = new AspectRatioLayoutManager(context, 1.5F);

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    final void showMoreBy(final ArrayList skins) {
        if (skins.size() > 0) {
            setupList(skins, R.id.related_fragment_list_more_by_skins);

            ViewCompat.animate(moreBySkinsView).setDuration(1L).alpha(0.0F).start();
            moreBySkinsView.setVisibility(View.VISIBLE);
            ViewCompat.animate(moreBySkinsView).setDuration(500L).alpha(1.0F).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // getArguments() must be non-null; a missing "id" key yields 0.
        skinId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.related_fragment, container, false);

        similarSkinsView = view.findViewById(R.id.related_fragment_linear_layout_similar);
        moreBySkinsView = view.findViewById(R.id.related_fragment_linear_layout_more_by);

        // A new composite is made per view because an unsubscribed CompositeSubscription
        // immediately unsubscribes anything added to it later.
        subscriptions = new rx.subscriptions.CompositeSubscription();

        rx.Subscription similarSkinsSubscription = SearchRequest.getSimilar(skinId, context).subscribe(new SimilarSkinsCallback(this), new SimilarSkinsErrorCallback(this));

        subscriptions.add(similarSkinsSubscription);

        rx.Subscription moreBySubscription = SearchRequest.getMoreByCreator(skinId, context).subscribe(new MoreBySkinsCallback(this), new MoreBySkinsErrorCallback(this));

        subscriptions.add(moreBySubscription);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
