package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Throwable callback bound to the LikeClickListener that constructs it.
 */
class ProgressErrorObserver implements rx.functions.Action1<Throwable> {

    final LikeClickListener fragment;

    ProgressErrorObserver(LikeClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable error) {
    }
}
