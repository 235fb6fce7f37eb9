/*
 * Shows who the user in the "user" extra follows, as one tab in a ViewPager. The toolbar title
 * differs when that user is the signed-in one. That check picks the title only; the tab content is
 * the same either way.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.FollowingFragments;
import com.garderia.everythingforminecraftandroid.model.User;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

public class FollowingActivity extends BaseActivity {

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.following_activity);

        toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();

        User user = getIntent().getParcelableExtra("user");
        setupPager(user);

        App app = App.getInstance();
        // A signed-out user always gets the other-user title, and getCurrentUser is skipped then.
        // Uids are compared ignoring case.
        updateTitle(user, app.isSignedIn() && app.getCurrentUser().getUid().equalsIgnoreCase(user.getUid()));
    }

    private void setupPager(final User user) {
        final String[] titles = { getString(R.string.following) };

        ViewPager viewPager = findViewById(R.id.following_activity_view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // There is only one page, so the position is ignored.
                return FollowingFragments.newInstance(user.getUid());
            }

            @Override
            public int getCount() {
                // The count comes from the single title, so the pager shows exactly one tab.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = findViewById(R.id.following_activity_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateTitle(User user, boolean isOwn) {
        String title;
        if (isOwn) {
            title = getString(R.string.following_activity_followed_by_me);
        } else {
            title = getString(R.string.following_activity_followed_by_other_user, user.getName());
        }
        toolbarHelper.setTitle(title);
    }

}
