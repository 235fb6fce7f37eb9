/*
 * Routes a failed skin-details load to SkinFragment.showError, which replaces the skin views with
 * offline or unexpected-error text.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class LoadErrorCallback implements rx.functions.Action1<Throwable> {

    final SkinFragment fragment;

    LoadErrorCallback(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        onLoadError(throwable);
    }

    public void onLoadError(Throwable throwable) {
        fragment.showError(throwable);
    }

}
