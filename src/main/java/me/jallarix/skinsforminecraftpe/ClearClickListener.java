/*
 * Click handler that asks before clearing: each tap builds and shows an AlertDialog whose yes
 * button runs ClearConfirmListener and whose no button runs ClearCancelListener. Both get this
 * listener as parent, which is how the confirm path reaches the shared ToolSelector.
 */
package me.jallarix.skinsforminecraftpe;

import android.support.v7.app.AlertDialog;
import android.view.View;

import me.jallarix.canvas.ToolSelector;

class ClearClickListener implements View.OnClickListener {

    final SkinCanvasActivity activity;
    final ToolSelector toolSelector;

    ClearClickListener(SkinCanvasActivity activity, ToolSelector toolSelector) {
        this.activity = activity;
        this.toolSelector = toolSelector;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.create_activity_alert_clear_are_you_sure_header);
        builder.setMessage(R.string.create_activity_alert_clear_are_you_sure_message);
        // Clearing happens only inside the confirm listener after the user taps yes; this method
        // itself never touches the selector.
        builder.setPositiveButton(R.string.create_activity_alert_clear_are_you_sure_yes, new ClearConfirmListener(this));
        builder.setNegativeButton(R.string.create_activity_alert_clear_are_you_sure_no, new ClearCancelListener(this));
        builder.show();
    }

}
