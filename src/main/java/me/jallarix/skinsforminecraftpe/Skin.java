/*
 * Represents one skin by id. Its info, net and preview URLs are built from string resources, and
 * its details are read from the info JSON through CachedHttpFetcher. Name, downloads and likes are
 * read once and then kept, or can be set ahead; creator and status are read again on each call.
 * getSimilarSkins and getMoreBy build already-named Skin objects from arrays in the same JSON.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.http.CachedHttpFetcher;

public class Skin {

    /**
     * Each is null until set or until first read through its getter.
     */
    private Integer downloads, likes;
    private final Integer id;
    private final String infoUrl, netUrl, previewUrl;
    private String name;
    private Context context;
    private final File cacheDir;
    private File netFile;

    /**
     * For id 42 the URLs end in info.php?id=42, net/42.png and preview/42.png, and netFile points
     * to 42.net.png in the app cache directory.
     */
    public Skin(Context context, Integer id) {
        this.context = context;
        this.id = id;
        infoUrl = this.context.getString(R.string.skins_api) + "/2.0/partial/info.php?id=" + id;
        netUrl = this.context.getString(R.string.skins_filesapi) + "/api/static/net/" + id + ".png";
        previewUrl = this.context.getString(R.string.skins_filesapi) + "/api/static/preview/" + id + ".png";
        cacheDir = context.getCacheDir();
        netFile = new File(cacheDir, id + ".net.png");
    }

    /**
     * Each call builds a new fetcher and parses the body as a JSON object, throwing JSONException
     * when the body is not one.
     */
    JSONObject fetchInfo() throws JSONException {
        CachedHttpFetcher fetcher = new CachedHttpFetcher(context.getCacheDir(), infoUrl);
        return new JSONObject(fetcher.execute().getBody());
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    /**
     * Stores the name trimmed; a null name throws NullPointerException.
     */
    public void setName(String name) {
        this.name = name.trim();
    }

    public Integer getId() {
        return id;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    /**
     * Calls fetchInfo only while no name is set; skins from getSimilarSkins and getMoreBy already
     * have one.
     */
    public String getName() throws JSONException {
        if (this.name == null) {
            setName(fetchInfo().getString("name"));
        }
        return this.name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * The creator is not kept, so each call runs fetchInfo again; getStatus works the same way.
     */
    public String getCreator() throws JSONException {
        return fetchInfo().getString("creator");
    }

    public Integer getDownloads() throws JSONException {
        if (downloads == null) {
            downloads = fetchInfo().getInt("downloads");
        }
        return downloads;
    }

    public Integer getLikes() throws JSONException {
        if (likes == null) {
            likes = fetchInfo().getInt("likes");
        }
        return likes;
    }

    public String getStatus() throws JSONException {
        return fetchInfo().getString("status");
    }

    public Skin[] getSimilarSkins() throws JSONException {
        // A missing similar key throws JSONException, and each entry needs an integer id and a
        // string name.
        JSONArray similar = new JSONArray(fetchInfo().getJSONArray("similar").toString());
        Skin[] skins = new Skin[similar.length()];
        for (int similarIndex = 0; similarIndex < skins.length; similarIndex++) {
            JSONObject similarObject = similar.getJSONObject(similarIndex);
            int id = similarObject.getInt("id");
            String name = similarObject.getString("name");
            // The new skin shares this context and gets its name up front, so its getName does not
            // call fetchInfo.
            Skin skin = new Skin(this.context, id);
            skin.setName(name);
            skins[similarIndex] = skin;
        }
        return skins;
    }

    public Skin[] getMoreBy() throws JSONException {
        // Built the same way as getSimilarSkins, but from the moreBy array.
        JSONArray moreBySkins = new JSONArray(fetchInfo().getJSONArray("moreBy").toString());
        Skin[] skins = new Skin[moreBySkins.length()];
        for (int i = 0; i < skins.length; i++) {
            JSONObject moreBySkinObject = moreBySkins.getJSONObject(i);
            int id = moreBySkinObject.getInt("id");
            String name = moreBySkinObject.getString("name");
            Skin skin = new Skin(this.context, id);
            skin.setName(name);
            skins[i] = skin;
        }
        return skins;
    }
}
