/*
 * Routes a failed first load of a category to the fragment's showError, which picks the message
 * and hides the list.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class SkinCategoryErrorCallback implements rx.functions.Action1<Throwable> {

    final SkinCategoryFragment owner;

    SkinCategoryErrorCallback(SkinCategoryFragment owner) {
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
