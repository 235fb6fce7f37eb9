/*
 * Negative-button handler of the submit confirmation dialog. Its onClick does nothing, so pressing
 * the button closes the dialog and no upload starts.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {

    final SubmitClickListener submitClickListener;

    CancelSubmitListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
