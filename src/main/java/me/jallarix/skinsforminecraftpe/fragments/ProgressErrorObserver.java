package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Throwable callback bound to a SkinActionFragment.
 */
class ProgressErrorObserver implements d.c.b_2<Throwable> {

    final SkinActionFragment fragment;

    ProgressErrorObserver(SkinActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Throwable error) {
    }
}
