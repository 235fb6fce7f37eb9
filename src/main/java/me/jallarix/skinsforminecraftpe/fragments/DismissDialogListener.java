/*
 * Dialog button handler that keeps a SkinFragment reference but takes no action of its own when
 * clicked.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SkinFragment fragment;

    DismissDialogListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing, dialog dismisses on button click
    }
}
