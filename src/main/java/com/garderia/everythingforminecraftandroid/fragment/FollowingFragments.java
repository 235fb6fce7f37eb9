/*
 * Builds the list of users that one user follows, giving UserListFragment a GET of
 * /users/<uid>/following, the names from the answer, and the text shown when there are none.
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
 * The users that the user with the given uid follows.
 */
public class FollowingFragments extends UserListFragment {

    public static FollowingFragments newInstance(String uid) {
        Bundle arguments = new Bundle();
        // Kept in the arguments rather than in a field, so the uid is still there when the system
        // recreates the fragment.
        arguments.putString("uid", uid);
        FollowingFragments fragment = new FollowingFragments();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Observable<JSONObject> fetch() {
        return UserApi.request(getContext(), "/users/" + getArguments().getString("uid") + "/following", null);
    }

    @Override
    protected List<String> lines(JSONObject answer) throws JSONException {
        return names(answer);
    }

    @Override
    protected int emptyText() {
        return R.string.not_following;
    }
}
