package com.garderia.everythingforminecraftandroid.presenter;

import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.activity.SettingsActivity;
import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.model.User;

import org.json.JSONObject;

import me.jallarix.skinsforminecraftpe.App;
import rx.Observable;
import rx.functions.Action1;

/**
 * Drives SettingsActivity: the user tab only for a signed-in full user (a guest has no details to
 * edit), and saving that user's details to the skin server.
 */
public class SettingsPresenter extends Presenter<SettingsActivity> {

    private final App app;

    public SettingsPresenter(App app, SettingsActivity view) {
        this.app = app;
        attachView(view);
    }

    @Override
    public void onStart() {
        view.setupPager(app.isSignedIn() && !app.getCurrentUser().isGuest() ? app.getCurrentUser() : null);
    }

    /**
     * On success the saved user becomes the signed-in one and the user tab shows it again.
     */
    public void saveUser(User user) {
        view.showSaving();
        view.addSubscription(post(user)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject saved) {
                        app.setCurrentUser(saved);
                        view.hideSaving();
                        view.applySettings();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideSaving();
                        view.showError();
                    }
                }));
    }

    /** Posts the user's details as a form; the server saves them and answers the stored user. */
    private Observable<JSONObject> post(User user) {
        return UserApi.request(app, "/settings", UserApi.form("uid", user.getUid(),
                "firstName", user.getFirstName(), "lastName", user.getLastName(),
                "bio", user.getBio(), "website", user.getWebsite()));
    }
}
