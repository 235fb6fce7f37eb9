package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Boolean callback bound to the LikeClickListener that constructs it.
 */
class ProgressBooleanObserver implements rx.functions.Action1<Boolean> {

    final LikeClickListener fragment;

    ProgressBooleanObserver(LikeClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean successfullyUpdated) {
    }
}
