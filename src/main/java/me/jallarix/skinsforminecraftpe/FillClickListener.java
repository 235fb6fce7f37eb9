/*
 * Click handler that, on each tap of its view, sets the ToolSelector given at construction to
 * CanvasTool.FILL; the selector is held by reference, so every holder of that instance sees the
 * change.
 */
package me.jallarix.skinsforminecraftpe;

import android.view.View;

import me.jallarix.canvas.CanvasTool;
import me.jallarix.canvas.ToolSelector;

class FillClickListener implements View.OnClickListener {

    final SkinCanvasActivity activity;
    final ToolSelector toolSelector;

    FillClickListener(SkinCanvasActivity activity, ToolSelector toolSelector) {
        this.activity = activity;
        this.toolSelector = toolSelector;
    }

    @Override
    public void onClick(View v) {
        toolSelector.setTool(CanvasTool.FILL);
    }

}
