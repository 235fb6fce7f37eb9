/*
 * Fills a UserListFragment with the signed-in user's notifications. fetch asks the server for
 * them, or fails at once with NotSignedInException when nobody is signed in, and lines turns each
 * notification into a sentence naming the other user.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.exception.NotSignedInException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;

/**
 * The signed-in user's notifications: who follows them and who asks to.
 */
public class NotificationFragment extends UserListFragment {

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    protected Observable<JSONObject> fetch() {
        App app = App.getInstance();
        if (!app.isSignedIn()) {
            // Returned as an error Observable rather than thrown, so this failure reaches the same
            // subscriber as a failed request.
            return Observable.error(new NotSignedInException());
        }
        return UserApi.request(getContext(), "/users/" + app.getCurrentUser().getUid() + "/notifications", null);
    }

    @Override
    protected List<String> lines(JSONObject answer) throws JSONException {
        List<String> lines = new ArrayList<>();
        JSONArray notifications = answer.getJSONArray("notifications");
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject notification = notifications.getJSONObject(i);
            // Only the type follow_request gets the request text; any other type, including an
            // unknown one, is shown as a follow.
            int text = notification.getString("type").equals("follow_request")
                    ? R.string.notification_follow_request : R.string.notification_follow;
            lines.add(getString(text, notification.getJSONObject("user").getString("name")));
        }
        return lines;
    }

    @Override
    protected int emptyText() {
        return R.string.no_notifications;
    }
}
