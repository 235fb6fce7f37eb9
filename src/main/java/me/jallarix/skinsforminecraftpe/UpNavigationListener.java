/*
 * Back-arrow handler that NavigationDrawerHelper sets on toolbars outside SkinsActivity. It
 * navigates up from the helper's activity, which needs a declared parent activity.
 */
package me.jallarix.skinsforminecraftpe;

import android.support.v4.app.NavUtils;
import android.view.View;

class UpNavigationListener implements View.OnClickListener {

    final NavigationDrawerHelper helper;

    UpNavigationListener(NavigationDrawerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        NavUtils.navigateUpFromSameTask(helper.activity);
    }
}
