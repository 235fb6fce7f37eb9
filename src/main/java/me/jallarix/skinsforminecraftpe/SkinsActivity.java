package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.mopub.mobileads.MoPubInterstitial;

import me.jallarix.skinsforminecraftpe.fragments.SkinFragment;

/**
 * The skins browser: one tab of skins per category, the navigation drawer and the search item.
 * The first run shows the cookies notice; every run then may show an interstitial and opens the
 * skin of a link the app was started with, but not when the screen is rebuilt from saved state.
 */
public class SkinsActivity extends AppCompatActivity {

    /** An interstitial is loaded on the first check and then on every third. */
    private static final int AD_INTERVAL = 3;
    private static int adChecks = 0;
    private static MoPubInterstitial interstitial;

    Context context;
    private NavigationDrawerHelper navigationDrawerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skins_activity);
        context = this;

        navigationDrawerHelper = new NavigationDrawerHelper(this);
        navigationDrawerHelper.setupToolbar();

        ViewPager viewPager = findViewById(R.id.skins_activity_view_pager);
        viewPager.setAdapter(new SkinsPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.skins_activity_tab_layout)).setupWithViewPager(viewPager);

        interstitial = new MoPubInterstitial(this, getString(R.string.skins_activity_interstitial_ad_unit));
        interstitial.setInterstitialAdListener(new SkinsInterstitialListener(this));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("isFirstRun", true)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.main_activity_alert_cookies_title)
                    .setMessage(R.string.main_activity_alert_cookies_message)
                    .setPositiveButton(R.string.okay, new FirstRunClickListener(this, preferences))
                    .setNeutralButton(R.string.main_activity_alert_cookies_more_info, new CookiesInfoClickListener(this))
                    .setCancelable(false)
                    .show();
        } else if (savedInstanceState == null) {
            maybeShowAd();
            handleIntentData();
        }
    }

    public static boolean shouldShowAd() {
        return adChecks++ % AD_INTERVAL == 0;
    }

    public static void loadInterstitial() {
        interstitial.load();
    }

    void maybeShowAd() {
        if (shouldShowAd()) {
            loadInterstitial();
        }
    }

    /**
     * Opens the skin screen for a skin link, such as .../skin.php?id=42, that started the app.
     */
    void handleIntentData() {
        Uri data = getIntent().getData();
        String id = data == null ? null : data.getQueryParameter("id");
        if (id != null && id.matches("\\d+")) {
            Intent intent = new Intent(this, SkinActivity.class);
            intent.putExtra("id", Integer.parseInt(id));
            intent.putExtra(SkinFragment.sharedSkinKey, true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.skins, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.skins_activity_action_search) {
            new SearchDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (navigationDrawerHelper.isDrawerOpen()) {
            navigationDrawerHelper.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
