package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Throwable callback bound to the LikeClickListener that constructs it.
 */
class FavouriteErrorObserver implements rx.functions.Action1<Throwable> {

    final LikeClickListener likeListener;

    FavouriteErrorObserver(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void call(Throwable error) {
    }
}
