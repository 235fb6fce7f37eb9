/*
 * Lists the followers of the user passed in the "user" extra, in tabs on a ViewPager. onCreate
 * works out whether that user is the signed-in one, and that flag picks both the tab set and the
 * toolbar title. The signed-in user's own list gets two tabs, approved and unapproved followers.
 * Anyone else's list gets a single tab of followers with no type.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.FollowersFragments;
import com.garderia.everythingforminecraftandroid.model.FollowerType;
import com.garderia.everythingforminecraftandroid.model.User;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

public class FollowersActivity extends BaseActivity {

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers_activity);

        toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();

        // This extra is required: if it is missing, user is null and the uid comparison below
        // throws.
        User user = getIntent().getParcelableExtra("user");
        App app = App.getInstance();
        // The check short-circuits, so getCurrentUser is only reached when someone is signed in.
        // Uids are compared ignoring case.
        boolean mine = app.isSignedIn() && app.getCurrentUser().getUid().equalsIgnoreCase(user.getUid());
        setupPager(user, mine);
        updateTitle(user, mine);
    }

    private void setupPager(final User user, final boolean isOwn) {
        final String[] titles = tabTitles(isOwn);

        ViewPager viewPager = findViewById(R.id.followers_activity_view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // These positions follow tabTitles: 0 is approved and 1 is unapproved.
                if (isOwn) {
                    switch (position) {
                        case 0:
                            return FollowersFragments.newInstance(
                                    user.getUid(), FollowerType.APPROVED_FOLLOWER
                            );
                        case 1:
                            return FollowersFragments.newInstance(
                                    user.getUid(), FollowerType.UNAPPROVED_FOLLOWER
                            );
                        default:
                            // getCount caps positions at titles.length, so this only fires if the
                            // titles and this switch fall out of step.
                            throw new RuntimeException("view pager position not handled");
                    }
                } else {
                    // There is only one tab in this case, so every position gets the same untyped
                    // list.
                    return FollowersFragments.newInstance(user.getUid());
                }
            }

            @Override
            public int getCount() {
                // The tab count comes from the titles, so adding a tab means adding both a title
                // and a getItem case.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabLayout = findViewById(R.id.followers_activity_tab_layout);
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private String[] tabTitles(boolean isOwn) {
        if (isOwn) {
            return new String[]{
                    getString(R.string.approved_followers),
                    getString(R.string.unapproved_followers),
            };
        } else {
            return new String[]{getString(R.string.followers)};
        }
    }

    private void updateTitle(User user, boolean isOwn) {
        String title;
        if (isOwn) {
            title = getString(R.string.my_followers);
        } else {
            // The user's name fills the placeholder in the string resource.
            title = getString(R.string.someone_elses_followers, user.getName());
        }
        toolbarHelper.setTitle(title);
    }

}
