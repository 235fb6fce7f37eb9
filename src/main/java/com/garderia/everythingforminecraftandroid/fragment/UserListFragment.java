/*
 * Base for screens that show server lines in a ListView. A subclass supplies the request in fetch,
 * the parsing in lines, and the resource for the empty text. onCreateView builds the list, makes
 * the text view its empty view, and subscribes at once. An answer becomes an ArrayAdapter of
 * strings, while a request error or a parsing failure writes UserApi's message into that same
 * empty view. The subscription lives as long as the view and is cancelled in onDestroyView.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;
import com.garderia.android.BaseFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.api.UserApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A list of lines fetched from the skin server. The text below shows when the list is empty: the
 * emptyText once loaded, or what went wrong.
 */
public abstract class UserListFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyText;
    private Subscription subscription;

    /** The server's answer; a failed Observable shows its error. */
    protected abstract Observable<JSONObject> fetch();

    /**
     * Called on the answer from fetch. A JSONException thrown here is shown exactly like a request
     * error.
     */
    protected abstract List<String> lines(JSONObject answer) throws JSONException;

    /**
     * A string resource id. It is set into the empty view only after a successful load, so until
     * then the view keeps the layout's own text.
     */
    protected abstract int emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_fragment, container, false);
        listView = view.findViewById(R.id.users_list_view);
        emptyText = view.findViewById(R.id.users_empty_text);
        // A ListView shows its empty view while it has no adapter or no items. This one view
        // therefore carries the loading, empty and error text.
        listView.setEmptyView(emptyText);
        subscription = fetch().subscribe(new ShowAnswer(), new ShowError());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Relies on onCreateView having set the field. Unsubscribing also stops callbacks from
        // touching views that are being torn down.
        subscription.unsubscribe();
        super.onDestroyView();
    }

    /** The names of the users in the answer's "users" array. */
    protected static List<String> names(JSONObject answer) throws JSONException {
        // Keeps the array's order. An answer without "users", or a user without "name", throws
        // JSONException.
        List<String> names = new ArrayList<>();
        JSONArray users = answer.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            names.add(users.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private class ShowAnswer implements Action1<JSONObject> {
        @Override
        public void call(JSONObject answer) {
            try {
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines(answer)));
                emptyText.setText(emptyText());
            } catch (JSONException e) {
                // Routes a parsing failure through the same path as a request failure, so
                // UserApi's message lands in the empty view.
                new ShowError().call(e);
            }
        }
    }

    private class ShowError implements Action1<Throwable> {
        @Override
        public void call(Throwable error) {
            emptyText.setText(UserApi.message(getContext(), error));
        }
    }
}
