/*
 * Shows a name field and a button. A click posts the trimmed name to the server's "/signin" path
 * through UserApi, and the subscription is registered on the hosting BaseActivity rather than on
 * this fragment. On success, the returned user JSON becomes App's current user, a greeting with
 * its "name" appears, and the activity finishes. On failure, only UserApi's message for the error
 * is shown, so the screen stays open for another try.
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

import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import rx.functions.Action1;

/**
 * A plain sign-in in place of the sign-in services: the skin server signs in the user with the
 * given username, or makes a new guest. The user is kept in App and the screen closes.
 */
public class SignInFragment extends Fragment {

    /**
     * Set in onCreateView and read only on click, so the name sent is whatever is typed at that
     * moment.
     */
    private EditText nameText;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_fragment, container, false);
        nameText = view.findViewById(R.id.sign_in_name);
        view.findViewById(R.id.sign_in_button).setOnClickListener(new SignInClickListener());
        return view;
    }

    private class SignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast requires the host activity to be a BaseActivity and throws
            // ClassCastException otherwise.
            BaseActivity activity = (BaseActivity) getActivity();
            activity.addSubscription(UserApi.request(activity, "/signin",
                    UserApi.form("name", nameText.getText().toString().trim()))
                    .subscribe(new SignedIn(activity), new SignInFailed(activity)));
        }
    }

    /**
     * A static nested class holds no implicit reference to the fragment, only the activity it is
     * given.
     */
    private static class SignedIn implements Action1<JSONObject> {
        private final BaseActivity activity;

        SignedIn(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(JSONObject user) {
            // The user is stored before "name" is read. If the answer lacks "name", sign-in has
            // already taken effect in App, the JSONException escapes as an IllegalStateException,
            // and finish is never reached.
            App.getInstance().setCurrentUser(user);
            try {
                activity.showMessage(activity.getString(R.string.signed_in_as, user.getString("name")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            activity.finish();
        }
    }

    private static class SignInFailed implements Action1<Throwable> {
        private final BaseActivity activity;

        SignInFailed(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable error) {
            activity.showMessage(UserApi.message(activity, error));
        }
    }
}
