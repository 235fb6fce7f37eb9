/*
 * Receives, on the main thread, the Boolean emitted by SearchRequest.cancelSkin, which
 * SkinFragment.cancelSkin subscribes to.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.widget.Toast;

import me.jallarix.skinsforminecraftpe.R;

/**
 * Toasts skin_activity_cancel_okay on the fragment's context, or LoadErrorToastCallback's message
 * when the server's error flag is set.
 */
class CancelSuccessCallback implements rx.functions.Action1<Boolean> {

    final SkinFragment fragment;

    CancelSuccessCallback(SkinFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancelled(Boolean error) {
        // A true flag reuses LoadErrorToastCallback with a null throwable, which only checks
        // connectivity, so the user sees the offline or unexpected-error text. A null Boolean
        // would throw when it is unboxed here.
        if (error) {
            new LoadErrorToastCallback(fragment).showLoadError(null);
            return;
        }
        Toast
                .makeText(
                        fragment.context,
                        R.string.skin_activity_cancel_okay,
                        Toast.LENGTH_SHORT
                )
                .show();
    }

    @Override
    public void call(Boolean error) {
        onCancelled(error);
    }

}
