/*
 * Keeps a per-skin liked flag in the default SharedPreferences under skinRating plus the id, and
 * reports likes to the skins API. Unliking and checking only touch the stored flag.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import me.jallarix.http.CachedHttpFetcher;

public class SkinRatings {

    private final Context context;

    public SkinRatings(Context context) {
        this.context = context;
    }

    public Boolean likeSkin(Integer id) {
        // The flag is committed synchronously before the request, so the skin stays marked as
        // liked even if the request fails.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("skinRating" + id, true).commit();
        try {
            String apiUrl = context.getString(R.string.skins_api);
            String url = apiUrl + "/2.0/dynamic/like.php?id=" + id;
            CachedHttpFetcher fetcher = new CachedHttpFetcher(context.getCacheDir(), url);
            JSONObject json = new JSONObject(fetcher.execute().getBody());
            // Returns true only when the response JSON has error set to false. A missing key, an
            // unparsable body or any other exception is logged and gives false.
            return !json.getBoolean("error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void unlikeSkin(Integer id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("skinRating" + id, false).commit();
    }

    public Boolean isLiked(Integer id) {
        // Skins never rated read as not liked.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("skinRating" + id, false);
    }
}
