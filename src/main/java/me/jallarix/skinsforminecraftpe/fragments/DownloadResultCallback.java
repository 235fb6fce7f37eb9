/*
 * Turns a Boolean download result into a screen change on the owning ProgressFragment: true opens
 * the success fragment, false shows a generic failure error.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class DownloadResultCallback implements rx.functions.Action1<Boolean> {

    final ProgressFragment owner;

    DownloadResultCallback(ProgressFragment owner) {
        this.owner = owner;
    }

    public void onResult(Boolean success) {
        if (success) {
            owner.openSuccessFragment();
        } else {
            owner.showError(new Throwable("download failed"));
        }
    }

    @Override
    public void call(Boolean success) {
        onResult(success);
    }
}
