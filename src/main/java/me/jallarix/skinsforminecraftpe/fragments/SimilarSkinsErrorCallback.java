/*
 * Ignores errors from the similar-skins request, leaving RelatedFragment's similar row unchanged
 * and showing no message.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class SimilarSkinsErrorCallback implements rx.functions.Action1<Throwable> {

    final RelatedFragment owner;

    SimilarSkinsErrorCallback(RelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable error) {
        onError(error);
    }

    public void onError(Throwable error) {
        // nothing to show
    }
}
