package me.jallarix.skinsforminecraftpe.fragments;

class MoreBySkinsErrorCallback implements d.c.b_2 {

    final RelatedFragment owner;

    MoreBySkinsErrorCallback(RelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object o) {
        onError((Throwable) o);
    }

    /**
     * Failures are dropped, and the more-by section is never made visible.
     */
    public void onError(Throwable error) {
        // nothing to show
    }
}
