/*
 * Positive-button handler for the clear dialog: it reaches the ToolSelector through its parent
 * ClearClickListener and calls clear() on it.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final ClearClickListener parent;

    ClearConfirmListener(ClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.toolSelector.clear();
    }

}
