/*
 * Settings screen in tabs, acting as the view for a SettingsPresenter built from the App instance.
 * setupPager always shows an app tab and adds a user tab only when a user is passed in. The user
 * tab's SettingsFragment is kept in a field so that back presses can step back inside it first and
 * applySettings can refresh it. showSaving and hideSaving wrap a save in a dialog the user cannot
 * cancel. showError picks its message by whether the device is online.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.garderia.android.MvpActivity;
import com.garderia.android.Presenter;
import com.garderia.android.ToolbarHelper;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;
import com.garderia.everythingforminecraftandroid.fragment.GeneralSettingsFragment;
import com.garderia.everythingforminecraftandroid.fragment.SettingsFragment;
import com.garderia.everythingforminecraftandroid.model.User;
import com.garderia.everythingforminecraftandroid.presenter.SettingsPresenter;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

public class SettingsActivity extends MvpActivity {

    private ProgressDialog progressDialog;
    /**
     * Null until the pager creates or restores page 1; it stays null when there is no user tab.
     */
    private SettingsFragment settingsFragment;

    @Override
    public Presenter createPresenter() {
        return createSettingsPresenter();
    }

    @Override
    public Presenter getPresenter() {
        return getSettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
        toolbarHelper.setTitle(getString(R.string.settings_activity_title));
    }

    public SettingsPresenter createSettingsPresenter() {
        return new SettingsPresenter(App.getInstance(), this);
    }

    public SettingsPresenter getSettingsPresenter() {
        // Returns the presenter held by the base class, cast to its concrete type.
        return (SettingsPresenter) super.getPresenter();
    }

    @Override
    public void onBackPressed() {
        // While the fragment can go back, back steps within the user settings; only after that
        // does the screen close.
        if (settingsFragment != null && settingsFragment.canGoBack()) {
            settingsFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void setupPager(User user) {
        // A null user gives one tab, so position 1 never exists and settingsFragment stays null.
        final String[] titles = tabTitles(user != null);

        ViewPager viewPager = findViewById(R.id.settings_activity_view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return GeneralSettingsFragment.newInstance();
                    case 1:
                        // The reference is kept for onBackPressed and applySettings. A page that
                        // the pager restores from saved state skips getItem: instantiateItem
                        // keeps the reference then.
                        settingsFragment = SettingsFragment.newInstance();
                        return settingsFragment;
                    default:
                        throw new RuntimeException(String.format(
                                "No settings fragment for position %d", position
                        ));
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // This also runs for newly created pages, where it sets the same instance that
                // getItem just returned.
                if (position == 1) {
                    settingsFragment = (SettingsFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = findViewById(R.id.settings_activity_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The array length sets how many positions getItem will be asked for.
     */
    private String[] tabTitles(boolean hasUserPermission) {
        if (hasUserPermission) {
            return new String[]{
                    getString(R.string.settings_activity_app),
                    getString(R.string.settings_activity_user)
            };
        } else {
            return new String[]{getString(R.string.settings_activity_app)};
        }
    }

    public void showSaving() {
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays until hideSaving runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.settings_activity_saving));
        progressDialog.show();
    }

    public void hideSaving() {
        // Does nothing if showSaving never ran or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showError() {
        // Online means the failure was unexpected; offline shows the offline message instead.
        showErrorDialog(getString(NetworkUtils.isOnline(this)
                ? R.string.error_unexpected_description
                : R.string.error_offline_description
        ));
    }

    public void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_unexpected_title))
                .setMessage(message)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void applySettings() {
        // Needs the user tab to have been created or restored, because settingsFragment is only
        // set then.
        settingsFragment.getPresenter().refresh();
    }

}
