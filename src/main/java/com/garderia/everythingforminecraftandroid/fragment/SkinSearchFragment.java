/*
 * Lists skins for the "keywords" argument. onCreateView first looks up the list, progress bar and
 * error text, then starts SearchRequest.searchSkins and routes results and errors to
 * SearchResultsCallback and SearchErrorCallback, both bound to this fragment. Those callbacks
 * drive the screen through the public fields and the show and hide methods, so the views must
 * already exist when a callback runs; the order of steps in onCreateView ensures that. The
 * subscription is kept until onDestroy.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garderia.android.BaseFragment;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SearchErrorCallback;
import me.jallarix.skinsforminecraftpe.SearchItemClickListener;
import me.jallarix.skinsforminecraftpe.SearchResultsCallback;
import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinAdapter;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;

/**
 * The skins tab of the search: the skins found for the "keywords" argument. The search callbacks
 * fill it through its fields and methods.
 */
public class SkinSearchFragment extends BaseFragment {

    /**
     * Taken once in onCreate, which runs before onCreateView. It is reused for the search request
     * and for every layout manager and adapter built in showResults.
     */
    public Context context;
    public ArrayList<Skin> skins = new ArrayList<>();
    public RecyclerView skinsList;
    private ProgressBar progressBar;
    private TextView errorView;
    private rx.Subscription subscription;

    public static SkinSearchFragment newInstance(String keywords) {
        Bundle arguments = new Bundle();
        arguments.putString("keywords", keywords);
        SkinSearchFragment fragment = new SkinSearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skin_search_fragment, container, false);
        skinsList = view.findViewById(R.id.skin_search_fragment_list);
        progressBar = view.findViewById(R.id.skin_search_fragment_progress_bar);
        errorView = view.findViewById(R.id.skin_search_fragment_text_view_error);

        // Started on each onCreateView. The field holds only the latest subscription, and that one
        // is what onDestroy cancels.
        subscription = SearchRequest.searchSkins(getArguments().getString("keywords"), context)
                .subscribe(new SearchResultsCallback(this), new SearchErrorCallback(this));
        return view;
    }

    public void hideList() {
        skinsList.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new vertical LinearLayoutManager and SkinAdapter from the list passed in,
     * not from the skins field. Item clicks go to a SearchItemClickListener bound to this
     * fragment. The error text is hidden so the list is the visible result.
     */
    public void showResults(ArrayList<Skin> skins) {
        skinsList.setLayoutManager(new LinearLayoutManager(context));
        skinsList.setAdapter(new SkinAdapter(context, skins, new SearchItemClickListener(this), 1));
        errorView.setVisibility(View.GONE);
        skinsList.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a string resource id, not text. It shows the error and hides both the progress bar and
     * the list, leaving the error as the only visible view.
     */
    public void showErrorResource(int error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
        hideProgress();
        hideList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView ran. The isUnsubscribed check
        // skips a request that has already terminated or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
