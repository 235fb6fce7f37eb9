package me.jallarix.skinsforminecraftpe.fragments;

import android.os.Bundle;

/**
 * Passes a loaded details Bundle to SkinFragment.bindSkin; any other value type throws
 * ClassCastException.
 */
class DetailsLoadCallback implements rx.functions.Action1<Bundle> {

    final SkinFragment fragment;

    DetailsLoadCallback(SkinFragment fragment) {
        this.fragment = fragment;
    }

    public void onDetailsLoaded(Bundle details) {
        fragment.bindSkin(details);
    }

    @Override
    public void call(Bundle details) {
        onDetailsLoaded(details);
    }

}
