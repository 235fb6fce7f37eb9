/*
 * Success callback of the skin lookup in SuccessFragment. It forwards the returned bundle to
 * showPrompts, which reads the skin name from it.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.os.Bundle;

class SuccessBundleObserver implements rx.functions.Action1<Bundle> {

    final SuccessFragment successFragment;

    SuccessBundleObserver(SuccessFragment successFragment) {
        this.successFragment = successFragment;
    }

    @Override
    public void call(Bundle arguments) {
        successFragment.showPrompts(arguments);
    }
}
