/*
 * Downloads a page of skins as JSON, turns each entry into a Skin and remembers whether the server
 * reported further or earlier pages. Category lists use the list endpoint and keep the last good
 * response in a per-category cache file, which loadSkins falls back to when the download or
 * parsing fails; keyword searches use the search endpoint and have no cache. loadSkins sets the
 * paging flags, and loadNextPage then moves the offset on by 100 per call and fetches the
 * following page without touching the cache.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import me.jallarix.http.CachedHttpFetcher;
import me.jallarix.skinsforminecraftpe.category.SearchType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinListLoader {

    private final SearchType category;
    private Context context;
    private File cacheFile;
    private final String url;

    /**
     * Sent as the after parameter; starts at 0 and only grows, by 100 per loadNextPage call.
     */
    private Integer offset = 0;

    /**
     * Copied from areMore/areLess by loadSkins; false until then and whenever a key is absent.
     */
    private Boolean hasMore = false;
    private Boolean hasLess = false;

    public SkinListLoader(Context context, SearchType category) {
        this.category = category;
        this.context = context;
        // The enum name is lowercased with underscores encoded as %20, e.g. TV_AND_MOVIE_SKINS
        // gives option=tv%20and%20movie%20skins and the cache file tv_and_movie_skins.json.
        url = context.getString(R.string.skins_api) + "/2.0/partial/list.php?option=" + category.name().toLowerCase().replace("_", "%20");
        cacheFile = new File(context.getCacheDir(), category.name().toLowerCase() + ".json");
    }

    public SkinListLoader(Context context, SearchType category, String keywords) {
        //user searched for skins; build the search url
        this.context = context;
        this.category = category;
        // cacheFile stays null here, so search results are never written to or read from the
        // cache.
        url = context.getString(R.string.skins_api) + "/2.0/partial/search.php?keywords=" + Uri.encode(keywords);
    }

    private void writeCache(JSONObject json) {
        //write the cache
        cacheFile = new File(context.getCacheDir(), category.name().toLowerCase() + ".json");
        try {
            // The PrintWriter replaces any earlier content; if the file cannot be opened the
            // exception is only printed.
            PrintWriter pw = new PrintWriter(cacheFile);
            pw.write(json.toString());
            pw.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private JSONObject fetchJson() throws JSONException {
        CachedHttpFetcher reader = new CachedHttpFetcher(context.getCacheDir(), url);
        String response = reader.execute().getBody();
        JSONObject json = new JSONObject(response);
        // A response with error true is still returned but not cached, so it never replaces the
        // last good list; a missing error key makes getBoolean throw, which loadSkins handles as a
        // failed fetch.
        if (!isCacheUnset() && !json.getBoolean("error")) { //cache file is set and no error from API; write cache
            writeCache(json);
        }
        return json;
    }

    private ArrayList loadMore () throws JSONException {
        // Same URL plus &after=offset, e.g. the first next page asks for after=100; the paging
        // flags and the cache are left as loadSkins set them.
        CachedHttpFetcher reader = new CachedHttpFetcher(context.getCacheDir(), url + "&after=" + offset);
        String response = reader.execute().getBody();
        JSONObject json = new JSONObject(response);
        JSONArray skins = json.getJSONArray("skins");
        return parseSkins(skins);
    }

    private JSONObject readCache() throws FileNotFoundException, JSONException {
        Scanner scanner = new Scanner(cacheFile);
        //now read the file line by line...
        String line = null;
        // Only the last line is kept, which matches writeCache storing the whole JSON on a single
        // line.
        while(scanner.hasNextLine()) {
            line = scanner.nextLine();
        }
        scanner.close();
        return new JSONObject(line);
    }

    private Boolean cacheExists() {
        return (!isCacheUnset() && cacheFile.exists());
    }

    private Boolean isCacheUnset() {
        return cacheFile == null;
    }

    public ArrayList loadSkins() throws FileNotFoundException, JSONException {
        //load the skins; if fetch fails then we attempt to use cache
        try {
            // Any JSONException from the response or its skins array drops through to the cache
            // fallback below; other exceptions are not caught here.
            JSONObject json = fetchJson();
            // Missing keys count as false instead of throwing.
            hasMore = json.has("areMore") && json.getBoolean("areMore");
            hasLess = json.has("areLess") && json.getBoolean("areLess");
            return parseSkins(json.getJSONArray("skins"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        //fetch failed; if no cache then throw exception
        if (!cacheExists()) throw new JSONException("Unable to return skin list; download failed and no cache.");
        //there is a cache; we should just read that then
        JSONObject json = readCache();
        // These flags come from the cached response, so they describe the cached page rather than
        // the failed request.
        hasMore = json.has("areMore") && json.getBoolean("areMore");
        hasLess = json.has("areLess") && json.getBoolean("areLess");
        return parseSkins(json.getJSONArray("skins"));
    }

    /**
     * Reads id, name, likes and downloads from each object in array order; a missing field throws
     * JSONException and the whole page is lost. An empty array gives an empty list.
     */
    public ArrayList parseSkins(JSONArray array) throws JSONException {
        //return the parsed skins
        ArrayList skinList = new ArrayList();
        //parse json and add to skin list
        for (int i = 0; i < array.length(); i++) {
            //parse json to java
            JSONObject object = array.getJSONObject(i);
            Integer id = object.getInt("id");
            String title = object.getString("name");
            Integer likes = object.getInt("likes");
            Integer downloads = object.getInt("downloads");
            //create skin object
            Skin skin = new Skin(context, id);
            skin.setDownloads(downloads);
            skin.setLikes(likes);
            skin.setName(title);
            //add skin to skin list
            skinList.add(skin);
        }
        return skinList;
    }

    /**
     * The offset grows before fetching, so the first call requests after=100 and the second
     * after=200; a failed fetch still leaves it advanced.
     */
    public ArrayList loadNextPage() throws JSONException {
        //want to load more; update the offset accordingly
        offset += 100;
        return loadMore();
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public Boolean getHasLess() {
        return hasLess;
    }

}
