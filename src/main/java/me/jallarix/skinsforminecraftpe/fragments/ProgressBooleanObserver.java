package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Boolean callback bound to a SkinActionFragment.
 */
class ProgressBooleanObserver implements d.c.b_2<Boolean> {

    final SkinActionFragment fragment;

    ProgressBooleanObserver(SkinActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Boolean successfullyUpdated) {
    }
}
