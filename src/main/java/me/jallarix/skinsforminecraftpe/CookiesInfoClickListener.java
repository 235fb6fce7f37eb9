/*
 * Dialog button handler that opens the cookies information URL, read from string resources, in
 * whichever app handles ACTION_VIEW for it.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class CookiesInfoClickListener implements DialogInterface.OnClickListener {

    final SkinsActivity activity;

    CookiesInfoClickListener(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.main_activity_alert_cookies_more_info_url)));
            activity.startActivity(intent);
        } catch(ActivityNotFoundException ex) {
            Toast.makeText(activity.context, R.string.toast_install_browser, Toast.LENGTH_LONG).show();
        }
    }

}
