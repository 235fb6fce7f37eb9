/*
 * Sends a failed later-page request to showError, which replaces the whole grid with the error
 * text, not just its tail.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class SkinCategoryMoreErrorCallback implements rx.functions.Action1<Throwable> {

    final SkinCategoryFragment owner;

    SkinCategoryMoreErrorCallback(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable error) {
        onError(error);
    }

    public void onError(Throwable error) {
        owner.showError(error);
    }
}
