/*
 * Forwards a click on the apply button to SkinFragment.openProgressFragment, which swaps in a
 * ProgressFragment for the current skin id.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final SkinFragment fragment;

    ApplyClickListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openProgressFragment();
    }

}
