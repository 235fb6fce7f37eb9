/*
 * Negative-button handler for the colour picker dialog; it does nothing, so cancelling only
 * dismisses the dialog and the selector's colour stays as it was.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;

class ColourPickerCancelListener implements DialogInterface.OnClickListener {

    final ColourPickerClickListener parent;

    ColourPickerCancelListener(ColourPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //do nothing
    }

}
