package me.jallarix.skinsforminecraftpe.fragments;

import android.os.Bundle;

/**
 * Forwards the details bundle to showPrompts. The bundle must contain "name".
 */
class SuccessBundleObserver implements d.c.b_2<Bundle> {

    final SuccessFragment successFragment;

    SuccessBundleObserver(SuccessFragment successFragment) {
        this.successFragment = successFragment;
    }

    @Override
    public void a(Bundle arguments) {
        successFragment.showPrompts(arguments);
    }
}
