/*
 * Shows the skins this device has submitted as a vertical list. onCreate wires the views and then
 * starts LoadMySkinsThread with this activity. The thread can use the package-private calls:
 * fetchSkins for the data, and showSkins, showList, hideProgress and showErrorResource for the
 * views. fetchSkins reads the cached JSON file, downloading it only when it is absent, and turns
 * each entry of its "skins" array into a Skin with id, name, likes and downloads.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.http.UrlFileSaver;
import me.jallarix.skinsforminecraftpe.exceptions.SaveException;

/**
 * The skins submitted from this device, by the device id that the first upload stored. The list
 * is kept in my_skins_1.0.json, which an upload deletes so that the next visit fetches it anew.
 */
public class MySkinsActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; fetchSkins uses it to read preferences and to construct
     * each Skin.
     */
    Context context;
    ArrayList<Skin> skins;
    RecyclerView skinsList;
    private ProgressBar progressBar;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_list_activity);
        context = this;
        new NavigationDrawerHelper(this).setupToolbar();

        progressBar = findViewById(R.id.skin_list_activity_progress_bar);
        errorView = findViewById(R.id.skin_list_activity_text_view_error);
        skinsList = findViewById(R.id.skin_list_activity_recycler_view);
        skinsList.setLayoutManager(new LinearLayoutManager(this));

        // Started last, after every view field is assigned, because the thread receives this
        // activity and the show and hide methods rely on those fields.
        new LoadMySkinsThread(this).start();
    }

    /**
     * Runs off the main thread. "0" is the stored default for no device id yet.
     */
    ArrayList fetchSkins() throws IOException, JSONException, SaveException {
        String udi = PreferenceManager.getDefaultSharedPreferences(context).getString("uniqueDeviceId", "0");
        // Without a device id the URL cannot name the user, so this fails with SaveException
        // before the cache or the network is touched.
        if (udi.equals("0")) {
            throw new SaveException("no device id");
        }
        File cacheFile = new File(getCacheDir(), "my_skins_1.0.json");
        String url = getString(R.string.skins_api) + "/2.0/partial/my_skins.php?udi=" + udi;
        // The condition short-circuits: an existing cache file is read as it is, with no download.
        // Otherwise UrlFileSaver writes the file, and a false result from save ends in
        // IOException.
        if (!cacheFile.exists() && !new UrlFileSaver(url).save(cacheFile)) {
            throw new IOException("my skins not fetched");
        }
        Scanner scanner = new Scanner(cacheFile, "UTF-8");
        // "\\A" matches only at the start of input, so the Scanner returns the whole file as one
        // token. An empty file makes next() throw NoSuchElementException. A top-level object
        // without a "skins" array throws JSONException.
        JSONArray array = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("skins");
        scanner.close();
        ArrayList<Skin> mySkins = new ArrayList<>();
        // Every entry needs integer id, likes and downloads and a string name. A missing key
        // throws JSONException, and no partial list is returned. An empty array gives an empty
        // list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Skin skin = new Skin(context, object.getInt("id"));
            skin.setName(object.getString("name"));
            skin.setLikes(object.getInt("likes"));
            skin.setDownloads(object.getInt("downloads"));
            mySkins.add(skin);
        }
        return mySkins;
    }

    void showSkins(ArrayList skins) {
        this.skins = skins;
        // Each call builds a new adapter over the given list, with MySkinsClickListener receiving
        // taps on its items.
        skinsList.setAdapter(new SkinAdapter(this, skins, new MySkinsClickListener(this), 1));
    }

    void showList() {
        skinsList.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void showErrorResource(int resource) {
        errorView.setText(resource);
        errorView.setVisibility(View.VISIBLE);
    }
}
