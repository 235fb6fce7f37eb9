/*
 * Loads one user's profile from the server when the view is created and fills in its text views,
 * or shows a toast with the error text. The request is the fragment's one subscription: it starts
 * in onCreateView and is unsubscribed in onDestroyView, so no result arrives after the view is
 * gone. The result handlers, ShowUser and ShowError, write into the view kept in the field.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderia.android.BaseActivity;
import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.exception.NotSignedInException;
import com.garderia.everythingforminecraftandroid.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The profile of the user with the given uid, or of the signed-in user when the uid is null. The
 * user's name becomes the activity's title.
 */
public class ProfileFragment extends Fragment {

    private View view;
    private Subscription subscription;

    public static ProfileFragment newInstance(String uid) {
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment, container, false);
        // UserApi.request delivers on the main thread, so the handlers can set views directly.
        subscription = fetch().subscribe(new ShowUser(), new ShowError());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Done in onDestroyView rather than onDestroy, because the handlers write into the view
        // inflated in onCreateView.
        subscription.unsubscribe();
        super.onDestroyView();
    }

    private Observable<JSONObject> fetch() {
        String uid = getArguments().getString("uid");
        App app = App.getInstance();
        // A null uid means the signed-in user; with nobody signed in there is no user to load, so
        // the error is emitted straight away.
        if (uid == null && !app.isSignedIn()) {
            return Observable.error(new NotSignedInException());
        }
        return UserApi.request(getContext(), "/users/" + (uid != null ? uid : app.getCurrentUser().getUid()), null);
    }

    private void show(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private class ShowUser implements Action1<JSONObject> {
        @Override
        public void call(JSONObject json) {
            User user;
            try {
                user = User.fromJson(json);
            } catch (JSONException e) {
                // A malformed answer is reported the same way as a failed request, and nothing is
                // filled in.
                new ShowError().call(e);
                return;
            }
            getActivity().setTitle(user.getName());
            show(R.id.profile_name, user.getName());
            // A guest has a name only.
            if (!user.isGuest()) {
                show(R.id.profile_full_name, user.getFirstName() + " " + user.getLastName());
                show(R.id.profile_bio, user.getBio());
                show(R.id.profile_website, user.getWebsite());
                // Only the post count is passed to the profile_counts format.
                show(R.id.profile_counts, getString(R.string.profile_counts, user.getPostCount()));
            }
        }
    }

    private class ShowError implements Action1<Throwable> {
        @Override
        public void call(Throwable error) {
            ((BaseActivity) getActivity()).showMessage(UserApi.message(getContext(), error));
        }
    }
}
