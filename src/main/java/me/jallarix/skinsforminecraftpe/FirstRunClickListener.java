/*
 * Dialog button handler for the first-run prompt: it records that the first run is over, then lets
 * the activity possibly show an ad and process its intent data.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class FirstRunClickListener implements DialogInterface.OnClickListener {

    final SkinsActivity activity;
    final SharedPreferences preferences;

    FirstRunClickListener(SkinsActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // commit() writes synchronously, so the flag is stored before the activity carries on.
        preferences.edit().putBoolean("isFirstRun", false).commit();
        activity.maybeShowAd();
        activity.handleIntentData();
    }

}
