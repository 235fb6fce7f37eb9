/*
 * Collects a username, first name and last name. On a click it sends them as a form to the upgrade
 * path for the current user's uid. upgrade builds the request Observable, and the click listener
 * subscribes to it, registering the subscription on the host BaseActivity. Success replaces App's
 * current user with the answer, shows a confirmation with its "name" and finishes the activity.
 * Failure shows UserApi's text for the error.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garderia.android.BaseActivity;
import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.exception.NotSignedInException;

import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;
import rx.functions.Action1;

/**
 * Makes the signed-in guest a full user with a username, first and last name. The upgraded user
 * is kept in App and the screen closes; a failure is shown and the form stays.
 */
public class UpgradeFragment extends Fragment {

    /**
     * Set in onCreateView and read only when upgrade runs, so the values are whatever is typed at
     * click time.
     */
    private EditText usernameText, firstNameText, lastNameText;

    public static UpgradeFragment newInstance() {
        return new UpgradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upgrade_fragment, container, false);
        usernameText = view.findViewById(R.id.upgrade_username);
        firstNameText = view.findViewById(R.id.upgrade_first_name);
        lastNameText = view.findViewById(R.id.upgrade_last_name);
        view.findViewById(R.id.upgrade_button).setOnClickListener(new UpgradeClickListener());
        return view;
    }

    /**
     * With no signed-in user, this returns a failing Observable carrying NotSignedInException
     * instead of throwing. That error therefore reaches UpgradeFailed and is shown like any
     * request failure.
     */
    private Observable<JSONObject> upgrade() {
        App app = App.getInstance();
        if (!app.isSignedIn()) {
            return Observable.error(new NotSignedInException());
        }
        // Example: a current uid of "abc" gives the path "/users/abc/upgrade". Each of the three
        // fields is trimmed before it is put in the form.
        return UserApi.request(getContext(), "/users/" + app.getCurrentUser().getUid() + "/upgrade", UserApi.form(
                "name", usernameText.getText().toString().trim(),
                "firstName", firstNameText.getText().toString().trim(),
                "lastName", lastNameText.getText().toString().trim()));
    }

    private class UpgradeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.addSubscription(upgrade().subscribe(new Upgraded(activity), new UpgradeFailed(activity)));
        }
    }

    /**
     * Static, so it keeps only the activity and not the fragment. Success stores the answer as the
     * current user, which from then on is the upgraded account.
     */
    private static class Upgraded implements Action1<JSONObject> {
        private final BaseActivity activity;

        Upgraded(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(JSONObject user) {
            // The user is stored before "name" is read. A missing name throws
            // IllegalStateException after App already holds the new user, and finish is skipped.
            App.getInstance().setCurrentUser(user);
            try {
                activity.showMessage(activity.getString(R.string.account_upgraded, user.getString("name")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            activity.finish();
        }
    }

    private static class UpgradeFailed implements Action1<Throwable> {
        private final BaseActivity activity;

        UpgradeFailed(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable error) {
            activity.showMessage(UserApi.message(activity, error));
        }
    }
}
