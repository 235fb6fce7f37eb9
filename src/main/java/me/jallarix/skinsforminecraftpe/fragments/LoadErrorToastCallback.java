/*
 * Shows a short toast for a failed request and leaves the fragment's views as they are.
 * SkinFragment.cancelSkin and CancelSuccessCallback both use it.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.widget.Toast;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

class LoadErrorToastCallback implements rx.functions.Action1<Throwable> {

    final SkinFragment fragment;

    LoadErrorToastCallback(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        showLoadError(throwable);
    }

    public void showLoadError(Throwable throwable) {
        String error;
        // The throwable is never inspected, so null is accepted. The message depends only on
        // whether NetworkUtils reports the device as online when the failure is handled.
        if (NetworkUtils.isOnline(fragment.context)) {
            error = fragment.context.getString(R.string.error_unexpected_description);
        } else {
            error = fragment.context.getString(R.string.error_offline_description);
        }
        Toast
                .makeText(
                        fragment.context,
                        error,
                        Toast.LENGTH_SHORT
                )
                .show();
    }

}
