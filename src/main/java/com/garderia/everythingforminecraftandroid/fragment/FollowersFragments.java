/*
 * Builds a follower list for one user by giving UserListFragment the request, the conversion of
 * the answer into lines and the text for an empty list. The uid and the optional type are kept in
 * the fragment's arguments, so they are still there when the system recreates the fragment.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;

import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.model.FollowerType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;

/**
 * The followers of the user with the given uid: approved ones unless a FollowerType says otherwise.
 */
public class FollowersFragments extends UserListFragment {

    public static FollowersFragments newInstance(String uid, FollowerType type) {
        FollowersFragments fragment = newInstance(uid);
        // Builds on the one-argument factory so the arguments bundle already exists; the type is
        // stored by its enum name.
        fragment.getArguments().putString("type", type.name());
        return fragment;
    }

    public static FollowersFragments newInstance(String uid) {
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        FollowersFragments fragment = new FollowersFragments();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Observable<JSONObject> fetch() {
        // With no stored type the approved-follower name is used, and form turns it into the
        // query, for example followers?type=APPROVED_FOLLOWER.
        String type = getArguments().getString("type", FollowerType.APPROVED_FOLLOWER.name());
        return UserApi.request(getContext(), "/users/" + getArguments().getString("uid")
                + "/followers?" + UserApi.form("type", type), null);
    }

    @Override
    protected List<String> lines(JSONObject answer) throws JSONException {
        return names(answer);
    }

    @Override
    protected int emptyText() {
        return R.string.no_followers;
    }
}
