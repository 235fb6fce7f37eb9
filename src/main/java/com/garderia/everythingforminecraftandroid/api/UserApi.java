package com.garderia.everythingforminecraftandroid.api;

import android.content.Context;

import com.garderia.everythingforminecraftandroid.exception.NotSignedInException;
import com.garderia.everythingforminecraftandroid.exception.UserDetailsRequiredException;
import com.garderia.everythingforminecraftandroid.exception.UserNotFoundException;
import com.garderia.everythingforminecraftandroid.exception.UsernameTakenException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import me.jallarix.http.CachedHttpFetcher;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The users and their relations on the skin server (string skins_jsonapi). Requests run on an io
 * thread and answer on the main thread; the server's 400, 404 and 409 become the app's
 * UserDetailsRequiredException, UserNotFoundException and UsernameTakenException.
 */
public class UserApi {

    /** GET path, or POST form when form is not null. */
    public static Observable<JSONObject> request(final Context context, final String path, final String form) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return new JSONObject(fetch(context, path, form));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The same request on the calling thread, for work already off the main thread: the body's text. */
    public static String fetch(Context context, String path, String form) throws Exception {
        String url = context.getString(R.string.skins_jsonapi) + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            switch (connection.getResponseCode()) {
                case 200:
                    return new String(CachedHttpFetcher.readAll(connection.getInputStream()), "UTF-8");
                case 400:
                    throw new UserDetailsRequiredException();
                case 404:
                    throw new UserNotFoundException();
                case 409:
                    throw new UsernameTakenException();
                default:
                    throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** A URL-encoded form or query from name, value pairs; a pair with a null value is left out. */
    public static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] == null) {
                    continue;
                }
                form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /** The text that tells the user about a failed request. */
    public static String message(Context context, Throwable error) {
        int message;
        if (error instanceof NotSignedInException) {
            message = R.string.error_not_signed_in;
        } else if (error instanceof UsernameTakenException) {
            message = R.string.error_username_taken;
        } else if (error instanceof UserNotFoundException) {
            message = R.string.error_user_not_found;
        } else if (error instanceof UserDetailsRequiredException) {
            message = R.string.error_user_details_required;
        } else if (NetworkUtils.isOnline(context)) {
            message = R.string.error_unexpected_description;
        } else {
            message = R.string.error_offline_description;
        }
        return context.getString(message);
    }
}
