/*
 * Asks the skin files API to cancel one skin for this device when subscribed. It emits the error
 * flag from the JSON response once and then completes.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import me.jallarix.http.CachedHttpFetcher;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.exceptions.SaveException;

import org.json.JSONObject;

final class SkinCanceller implements rx.Observable.OnSubscribe<Boolean> {

    final Context context;
    final int skinId;

    SkinCanceller(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Boolean> subscriber) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The device id comes from default shared preferences. A missing value or the string
            // "0" throws SaveException before any request is made, and the subscriber receives it
            // through onError.
            String udi = sharedPreferences.getString("uniqueDeviceId", null);

            if (udi == null || udi.equals("0")) {
                throw new SaveException("invalid udi");
            }

            // Built from the skins_filesapi string resource and a fixed path, followed by the skin
            // id and the device id as query parameters.
            String cancelUrl = context.getString(R.string.skins_filesapi)
                    + "/api/2.0/dynamic/cancel.php?id="
                    + skinId
                    + "&udi="
                    + udi;

            CachedHttpFetcher fetcher = new CachedHttpFetcher(context.getCacheDir(), cancelUrl);
            String json = fetcher.execute().getBody();
            JSONObject root = new JSONObject(json);

            // getBoolean throws JSONException when the field is absent or not a boolean, and the
            // catch sends that to onError. The emitted value is true when the server reports an
            // error.
            subscriber.onNext(root.getBoolean("error"));
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
