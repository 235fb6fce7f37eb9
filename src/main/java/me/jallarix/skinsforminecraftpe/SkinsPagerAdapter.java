/*
 * Supplies the category pages: one SkinCategoryFragment per entry of a fixed list of search types,
 * each told its type through a search_type argument, with page titles derived from the type
 * strings. The state pager may destroy and recreate fragments, and arguments survive that, unlike
 * fields set after creation.
 */
package me.jallarix.skinsforminecraftpe;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.jallarix.skinsforminecraftpe.fragments.SkinCategoryFragment;
import me.jallarix.skinsforminecraftpe.category.SearchType;

class SkinsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    final SkinsActivity activity;

    /**
     * Array order is page order; position indexes it directly in getItem and getPageTitle, and
     * getCount returns its length.
     */
    private SearchType[] searchTypes = new SearchType[]{
            SearchType.FEATURED_SKINS,
            SearchType.ALL_SKINS,
            SearchType.FANTASY_SKINS,
            SearchType.MOB_SKINS,
            SearchType.MOST_DOWNLOADS,
            SearchType.MOST_LIKES,
            SearchType.MOST_RECENT,
            SearchType.OTHER_SKINS,
            SearchType.PEOPLE_SKINS,
            SearchType.SEASONAL_SKINS,
            SearchType.TV_AND_MOVIE_SKINS,
            SearchType.YOUTUBER_SKINS
    };

    SkinsPagerAdapter(SkinsActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        //create fragment, add argument to represent search type
        final SkinCategoryFragment fragment = new SkinCategoryFragment();
        Bundle args = new Bundle();
        args.putString("search_type", searchTypes[position].toString());
        fragment.setArguments(args);
        //return fragment
        return fragment;
    }

    @Override
    public int getCount() {
        return searchTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Lowercases, removes every "skins" and turns underscores into spaces, e.g. a type string
        // of TV_AND_MOVIE_SKINS gives "tv and movie " with its trailing space kept, and MOST_LIKES
        // gives "most likes".
        return searchTypes[position].toString().toLowerCase().replace("skins", "").replace("_", " ");
    }

}
