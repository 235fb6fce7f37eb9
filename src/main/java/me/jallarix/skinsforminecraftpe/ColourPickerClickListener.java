/*
 * Click handler that opens a colour picker seeded with the selector's current colour, then wires
 * OK to ColourPickerOkListener and Cancel to ColourPickerCancelListener before showing it. The
 * same ColourPickerDialog instance goes to the OK listener, which reads the chosen channels from
 * it.
 */
package me.jallarix.skinsforminecraftpe;

import android.support.v7.app.AlertDialog;
import android.view.View;

import me.jallarix.canvas.ToolSelector;

class ColourPickerClickListener implements View.OnClickListener {

    final SkinCanvasActivity activity;
    final Integer size;
    final ToolSelector toolSelector;

    ColourPickerClickListener(SkinCanvasActivity activity, Integer size, ToolSelector toolSelector) {
        this.activity = activity;
        this.size = size;
        this.toolSelector = toolSelector;
    }

    @Override
    public void onClick(View v) {
        // size is divided by 3 with integer division, e.g. 300 gives 100 and 100 gives 33; a null
        // size throws on unboxing.
        final ColourPickerDialog dialog = new ColourPickerDialog(activity, size / 3, toolSelector.getColour());
        //add listeners
        AlertDialog.Builder builder = dialog.createBuilder();
        builder.setPositiveButton(R.string.create_activity_alert_colour_picker_okay, new ColourPickerOkListener(this, dialog));
        builder.setNegativeButton(R.string.create_activity_alert_colour_picker_cancel, new ColourPickerCancelListener(this));
        //show dialog
        builder.show();
    }

}
