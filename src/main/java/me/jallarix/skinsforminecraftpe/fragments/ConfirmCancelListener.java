package me.jallarix.skinsforminecraftpe.fragments;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final SkinFragment fragment;

    ConfirmCancelListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment's cancelSkin runs on a new thread, not on the thread that delivers dialog
        // clicks.
        new CancelSkinThread(this).start();
    }
}
