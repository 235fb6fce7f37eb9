package me.jallarix.skinsforminecraftpe.fragments;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final SkinFragment dialogFragment;

    RetryDialogListener(SkinFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment's retry runs on a new thread, not on the thread that delivers dialog
        // clicks.
        new RetryThread(this).start();
    }
}
