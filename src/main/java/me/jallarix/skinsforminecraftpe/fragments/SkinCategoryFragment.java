/*
 * Shows one category of skins in a paged grid. onCreate reads the SearchType and onCreateView
 * requests the first page; its callback fills skins and calls showSkins, which builds the grid and
 * a scroll listener. Scrolling near the end calls loadMore, whose callback appends through
 * appendSkins, and the loading flag keeps only one page request in flight. Failures of the first
 * or later pages go to showError.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinAdapter;
import me.jallarix.skinsforminecraftpe.SkinPage;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;
import me.jallarix.skinsforminecraftpe.exceptions.LoadException;
import me.jallarix.skinsforminecraftpe.category.SearchType;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

public class SkinCategoryFragment extends Fragment {

    // Data
    Context context;
    /**
     * Shared with the load callback and the click and scroll listeners; null until the first
     * non-empty page arrives.
     */
    ArrayList skins;
    /**
     * Last page received; its loader fetches the next page and its getHasMore gates paging.
     */
    SkinPage response;
    private rx.Subscription subscription;
    private SearchType searchType;
    /**
     * Set by loadMore and cleared by appendSkins; the scroll listener requests nothing while it is
     * true.
     */
    boolean loading = false;

    // UI
    RecyclerView recyclerView;
    private SkinAdapter adapter;
    private ProgressBar progressBar;
    private TextView errorView;

    final void showSkins() {
        setupRecycler();

        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * An empty first page arrives as LoadException and gets the no-skins text; other errors get
     * the offline text when the device is not online, else the unexpected-error text.
     */
    void showError(Throwable error) {
        if (error instanceof LoadException) {
            errorView.setText(R.string.skin_category_fragment_no_skins);
        } else {
            errorView.setText(NetworkUtils.isOnline(context)
                    ? R.string.error_unexpected_description
                    : R.string.error_offline_description);
        }

        showErrorView();
    }

    void appendSkins(Skin[] newSkins) {
        loading = false;

        for (Skin s : newSkins) {
            skins.add(s);
        }

        // The adapter gets the same list back after the new skins are added.
        adapter.setSkins(skins);
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void setupRecycler() {
        SkinCategoryClickListener clickListener = new SkinCategoryClickListener(this);
        // Two columns on tablets, one otherwise; the adapter is given the same count.
        int columns = getResources().getBoolean(R.bool.is_tablet)
                ? 2
                : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        adapter = new SkinAdapter(context, skins, clickListener, columns);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SkinCategoryScrollListener(this, layoutManager));
    }

    /**
     * Reuses the subscription field, so onDestroy cancels this page request.
     */
    final void loadMore() {
        loading = true;

        subscription = SearchRequest.getSkins(response.getLoader(), context).subscribe(new SkinCategoryMoreCallback(this), new SkinCategoryMoreErrorCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // SearchType.valueOf throws if "search_type" is missing or not a constant name.
        searchType = SearchType.valueOf(getArguments().getString("search_type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skin_category_fragment, container, false);

        recyclerView = view.findViewById(R.id.skin_category_fragment_list_view_skins);
        progressBar = view.findViewById(R.id.skin_category_fragment_progress_bar);
        errorView = view.findViewById(R.id.skin_category_fragment_text_view_error);

        subscription = SearchRequest.getCategorySkins(searchType, context).subscribe(new SkinCategoryLoadCallback(this), new SkinCategoryErrorCallback(this));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Detaching the adapter lets the list drop its adapter and item views.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }
}
