/*
 * Negative-button handler for the clear confirmation dialog; it does nothing, so pressing it only
 * dismisses the dialog and nothing is cleared.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {

    final ClearClickListener parent;

    ClearCancelListener(ClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //do nothing
    }

}
