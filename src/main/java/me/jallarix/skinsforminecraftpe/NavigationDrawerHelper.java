/*
 * Sets up the toolbar and navigation drawer for the app's activities and handles drawer item taps.
 * The constructor looks up the drawer views in the activity, so it must run after the content view
 * is set. setupToolbar titles the toolbar by the activity's type. Only for SkinsActivity does it
 * wire the drawer toggle and this item listener; every other activity gets a back arrow handled by
 * UpNavigationListener. A drawer tap closes the drawer and starts the chosen activity unless it is
 * the current one.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.garderia.everythingforminecraftandroid.activity.SearchActivity;

import java.io.File;

public class NavigationDrawerHelper implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Package-private so UpNavigationListener can navigate up from it.
     */
    Activity activity;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    /**
     * findViewById returns null when the layout lacks these ids. isDrawerOpen and closeDrawer
     * accept a null drawerLayout, but setupToolbar on SkinsActivity and onNavigationItemSelected
     * need both views to exist.
     */
    public NavigationDrawerHelper(Activity activity) {
        this.activity = activity;
        navigationView = this.activity.findViewById(R.id.navigation_view);
        drawerLayout = this.activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Picks the title from the activity's runtime type. The first instanceof match wins, and any
     * activity not listed keeps R.string.nav_title.
     */
    private String getTitle() {
        String title = this.activity.getString(R.string.nav_title);
        if (this.activity instanceof SkinsActivity) {
            title = this.activity.getString(R.string.nav_skins);
        } else if (this.activity instanceof MySkinsActivity) {
            title = this.activity.getString(R.string.nav_my_skins);
        } else if (this.activity instanceof SkinActivity) {
            title = this.activity.getString(R.string.nav_skin);
        } else if (this.activity instanceof MyFavouritesActivity) {
            title = this.activity.getString(R.string.nav_my_favourites);
        } else if (this.activity instanceof SearchActivity) {
            title = this.activity.getString(R.string.nav_search);
        } else if (this.activity instanceof SubmitActivity) {
            title = this.activity.getString(R.string.nav_submit_a_skin);
        } else if (this.activity instanceof HelpActivity) {
            title = this.activity.getString(R.string.nav_help);
        }
        return title;
    }

    /**
     * Both casts below require the activity to be an AppCompatActivity, or a ClassCastException is
     * thrown.
     */
    public void setupToolbar() {
        Toolbar toolbar = this.activity.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
        toolbar.setTitle(getTitle());
        ((AppCompatActivity) this.activity).setSupportActionBar(toolbar);
        // getSupportActionBar returns the bar backed by this toolbar only because
        // setSupportActionBar ran just before it.
        ActionBar actionBar = ((AppCompatActivity) this.activity).getSupportActionBar();
        if (this.activity instanceof SkinsActivity) {
            // The item listener is registered only here, so drawer taps reach
            // onNavigationItemSelected only on SkinsActivity.
            navigationView.setNavigationItemSelectedListener(this);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
            // setDrawerListener replaces any listener set before. syncState then matches the
            // toggle icon to the drawer's current open or closed state.
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // This menu icon replaces the indicator the toggle would otherwise draw.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            // On other screens the toolbar's navigation button goes up to the parent activity
            // instead of opening a drawer.
            toolbar.setNavigationOnClickListener(new UpNavigationListener(this));
        }
    }

    public boolean isDrawerOpen() {
        // Returns false rather than failing when the layout has no drawer.
        return drawerLayout != null && drawerLayout.isDrawerOpen(navigationView);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(navigationView);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Closes the drawer before the switch, so it also closes for an unknown item id.
        drawerLayout.closeDrawers();
        // Each case starts its target only when the current activity is not already of that type,
        // so tapping the current screen just closes the drawer. Returning true marks the item as
        // handled; unknown ids return false.
        switch (menuItem.getItemId()) {
            case R.id.nav_skins:
                if (!(activity instanceof SkinsActivity)) {
                    Intent intent = new Intent(activity, SkinsActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.nav_my_skins:
                if (!(activity instanceof MySkinsActivity)) {
                    Intent intent = new Intent(activity, MySkinsActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.nav_my_favourites:
                if (!(activity instanceof MyFavouritesActivity)) {
                    Intent intent = new Intent(activity, MyFavouritesActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.nav_create_a_skin:
                // Also skipped from SkinCanvasActivity. Otherwise creating a skin starts at the skin
                // type selection, which does not read the "netFile" extra.
                if (!(activity instanceof SkinTypeSelectionActivity) && !(activity instanceof SkinCanvasActivity)) {
                    Intent intent = new Intent(activity, SkinTypeSelectionActivity.class);
                    // The extra carries the absolute path of a file named 1.png in the public
                    // Downloads directory.
                    intent.putExtra("netFile", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1.png").getAbsolutePath());
                    activity.startActivity(intent);
                }
                break;
            case R.id.nav_submit_a_skin:
                if (!(activity instanceof SubmitActivity)) {
                    Intent intent = new Intent(activity, SubmitActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.nav_help:
                if (!(activity instanceof HelpActivity)) {
                    Intent intent = new Intent(activity, HelpActivity.class);
                    activity.startActivity(intent);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
