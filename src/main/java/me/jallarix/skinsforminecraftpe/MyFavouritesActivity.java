package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONException;

import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

/**
 * The skins liked on this device (the flags SkinRatings keeps), by id, each named from the skins
 * API; a tap opens the skin.
 */
public class MyFavouritesActivity extends AppCompatActivity {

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

        progressBar = (ProgressBar) findViewById(R.id.skin_list_activity_progress_bar);
        errorView = (TextView) findViewById(R.id.skin_list_activity_text_view_error);
        skinsList = (RecyclerView) findViewById(R.id.skin_list_activity_recycler_view);
        skinsList.setLayoutManager(new LinearLayoutManager(this));

        new LoadFavouritesThread().start();
    }

    /**
     * Runs off the main thread, since each name is fetched.
     */
    ArrayList<Skin> fetchFavourites() throws JSONException {
        TreeSet<Integer> ids = new TreeSet<>();
        SkinRatings ratings = new SkinRatings(context);
        for (String key : PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet()) {
            if (key.matches("skinRating\\d+") && ratings.isLiked(Integer.valueOf(key.substring(10)))) {
                ids.add(Integer.valueOf(key.substring(10)));
            }
        }
        ArrayList<Skin> favourites = new ArrayList<>();
        for (Integer id : ids) {
            Skin skin = new Skin(context, id);
            skin.getName();
            favourites.add(skin);
        }
        return favourites;
    }

    class LoadFavouritesThread extends Thread {

        @Override
        public void run() {
            ArrayList<Skin> favourites = null;
            try {
                favourites = fetchFavourites();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(new ShowFavouritesRunnable(favourites));
        }
    }

    class ShowFavouritesRunnable implements Runnable {

        /** Null when a name could not be fetched. */
        final ArrayList<Skin> favourites;

        ShowFavouritesRunnable(ArrayList<Skin> favourites) {
            this.favourites = favourites;
        }

        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            if (favourites == null || favourites.isEmpty()) {
                errorView.setText(favourites != null ? R.string.my_favourites_no_skins
                        : NetworkUtils.isOnline(context) ? R.string.error_unexpected_description : R.string.error_offline_description);
                errorView.setVisibility(View.VISIBLE);
            } else {
                skins = favourites;
                skinsList.setAdapter(new SkinAdapter(MyFavouritesActivity.this, skins, new FavouriteClickListener(), 1, true, false));
                skinsList.setVisibility(View.VISIBLE);
            }
        }
    }

    class FavouriteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                Skin skin = skins.get(skinsList.getChildPosition(v));
                Intent intent = new Intent(context, SkinActivity.class);
                intent.putExtra("id", skin.getId());
                intent.putExtra("name", skin.getName());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
