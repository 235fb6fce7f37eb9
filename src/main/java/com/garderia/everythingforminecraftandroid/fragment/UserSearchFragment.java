/*
 * Turns UserListFragment into a user search. fetch asks the server for users matching the
 * "keywords" argument, lines takes their names, and the no-users text shows when none come back.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;

import com.garderia.everythingforminecraftandroid.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;

/**
 * The users tab of the search: the users whose name matches the "keywords" argument.
 */
public class UserSearchFragment extends UserListFragment {

    public static UserSearchFragment newInstance(String keywords) {
        Bundle arguments = new Bundle();
        arguments.putString("keywords", keywords);
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Observable<JSONObject> fetch() {
        // UserApi.form builds the query string placed after "?", and the body argument is null.
        return UserApi.request(getContext(), "/users?" + UserApi.form("keywords", getArguments().getString("keywords")), null);
    }

    @Override
    protected List<String> lines(JSONObject answer) throws JSONException {
        return names(answer);
    }

    @Override
    protected int emptyText() {
        return R.string.user_search_fragment_no_users;
    }
}
