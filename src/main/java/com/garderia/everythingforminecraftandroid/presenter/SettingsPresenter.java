package com.garderia.everythingforminecraftandroid.presenter;

import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.activity.SettingsActivity;
import com.garderia.everythingforminecraftandroid.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Drives SettingsActivity: the user tab only for a signed-in user, and saving that user's details
 * to the skin server.
 */
public class SettingsPresenter extends Presenter<SettingsActivity> {

    private final App app;

    public SettingsPresenter(App app, SettingsActivity view) {
        this.app = app;
        attachView(view);
    }

    @Override
    public void onStart() {
        view.setupPager(app.isSignedIn() ? app.getCurrentUser() : null);
    }

    /**
     * On success the saved user becomes the signed-in one and the user tab shows it again.
     */
    public void saveUser(User user) {
        view.showSaving();
        view.addSubscription(post(userJson(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

    private static JSONObject userJson(User user) {
        try {
            return new JSONObject()
                    .put("uid", user.getUid())
                    .put("name", user.getName())
                    .put("firstName", user.getFirstName())
                    .put("lastName", user.getLastName())
                    .put("bio", user.getBio())
                    .put("website", user.getWebsite())
                    .put("guest", user.isGuest());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Observable<JSONObject> post(final JSONObject details) {
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            app.getString(R.string.skins_jsonapi) + "/settings").openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(details.toString().getBytes("UTF-8"));
                        }
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("Saving the user gave HTTP " + connection.getResponseCode());
                        }
                        try (InputStream in = connection.getInputStream()) {
                            subscriber.onNext(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                        }
                    } finally {
                        connection.disconnect();
                    }
                    subscriber.onCompleted();
                } catch (IOException | JSONException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
