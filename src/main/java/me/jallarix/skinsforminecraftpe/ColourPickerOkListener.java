/*
 * Positive-button handler for the colour picker: it reads red, green and blue from the dialog and
 * stores the fully opaque colour built by Color.rgb as the selector's colour.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.graphics.Color;

class ColourPickerOkListener implements DialogInterface.OnClickListener {

    final ColourPickerClickListener parent;
    final ColourPickerDialog dialog;

    ColourPickerOkListener(ColourPickerClickListener parent, ColourPickerDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.toolSelector.setColour(Color.rgb(dialog.getRed(), dialog.getGreen(), dialog.getBlue()));
    }

}
