/*
 * Forwards a click on the cancel button to SkinFragment.showCancelDialog, so the button opens a
 * confirmation dialog instead of cancelling directly.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SkinFragment fragment;

    CancelClickListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCancelDialog();
    }

}
