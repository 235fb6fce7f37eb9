package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Boolean callback bound to the LikeClickListener that constructs it.
 */
class FavouriteAddedObserver implements rx.functions.Action1<Boolean> {

    final LikeClickListener likeListener;

    FavouriteAddedObserver(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void call(Boolean successfullyUpdated) {
    }
}
