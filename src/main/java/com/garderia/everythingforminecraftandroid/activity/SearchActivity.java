/*
 * Searches skins and users for the "keywords" extra, with one tab each in a ViewPager and the
 * keywords shown in the toolbar title. Both fragments are made once per adapter from the same
 * keywords. The titles array lines up with them by index.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.garderia.android.BaseActivity;
import com.garderia.android.BaseFragment;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;
import com.garderia.everythingforminecraftandroid.fragment.UserSearchFragment;

import me.jallarix.skinsforminecraftpe.R;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, toolbar, true);
        toolbarHelper.setup();
        // Here the title goes straight to the Toolbar, not through the helper.
        toolbar.setTitle(getString(
                R.string.search_activity_title,
                getIntent().getStringExtra("keywords")
        ));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each start, so every return to this screen sets a new adapter with new
        // fragment instances.
        setupPager();
    }

    private void setupPager() {
        final String keywords = getIntent().getStringExtra("keywords");
        ViewPager viewPager = findViewById(R.id.search_activity_view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // getItem returns these instances rather than creating one per call. Position 0 is
            // skins and position 1 is users.
            private final BaseFragment[] fragments = {
                    SkinSearchFragment.newInstance(keywords),
                    UserSearchFragment.newInstance(keywords)
            };
            private final String[] titles = {
                    getString(R.string.skins),
                    getString(R.string.users)
            };

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            public BaseFragment getFragment(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // The count follows the fragments, so a new tab needs an entry in both arrays.
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        });

        TabLayout tabLayout = findViewById(R.id.search_activity_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

}
