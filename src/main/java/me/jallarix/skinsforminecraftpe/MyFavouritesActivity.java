package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

/**
 * The skins liked on this device (the flags SkinRatings keeps), by id; their names are fetched
 * off the main thread, skins the server no longer has are left out, and a tap opens the skin.
 */
public class MyFavouritesActivity extends AppCompatActivity {

    ArrayList<Skin> skins;
    RecyclerView skinsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_list_activity);
        new NavigationDrawerHelper(this).setupToolbar();
        skinsList = findViewById(R.id.skin_list_activity_recycler_view);
        skinsList.setLayoutManager(new LinearLayoutManager(this));
        new LoadFavouritesThread().start();
    }

    class LoadFavouritesThread extends Thread {

        @Override
        public void run() {
            SkinRatings ratings = new SkinRatings(MyFavouritesActivity.this);
            TreeSet<Integer> ids = new TreeSet<>();
            for (String key : PreferenceManager.getDefaultSharedPreferences(MyFavouritesActivity.this).getAll().keySet()) {
                if (key.matches("skinRating\\d+") && ratings.isLiked(Integer.valueOf(key.substring(10)))) {
                    ids.add(Integer.valueOf(key.substring(10)));
                }
            }
            final ArrayList<Skin> favourites = new ArrayList<>();
            final int[] message = {R.string.my_favourites_no_skins};
            try {
                for (Integer id : ids) {
                    Skin skin = new Skin(MyFavouritesActivity.this, id);
                    // A failed fetch throws; a skin the server no longer has comes without a name.
                    JSONObject info = skin.fetchInfo();
                    if (info.has("name")) {
                        skin.setName(info.getString("name"));
                        favourites.add(skin);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                favourites.clear();
                message[0] = NetworkUtils.isOnline(MyFavouritesActivity.this)
                        ? R.string.error_unexpected_description : R.string.error_offline_description;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.skin_list_activity_progress_bar).setVisibility(View.GONE);
                    if (favourites.isEmpty()) {
                        TextView errorView = findViewById(R.id.skin_list_activity_text_view_error);
                        errorView.setText(message[0]);
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        skins = favourites;
                        skinsList.setAdapter(new SkinAdapter(MyFavouritesActivity.this, skins, new FavouriteClickListener(), 1, true, false));
                        skinsList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    class FavouriteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                Skin skin = skins.get(skinsList.getChildPosition(v));
                startActivity(new Intent(MyFavouritesActivity.this, SkinActivity.class).putExtra("id", skin.getId()).putExtra("name", skin.getName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
