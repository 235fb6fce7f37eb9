/*
 * Swallows errors from the more-by-creator request, so a failed load leaves that section of
 * RelatedFragment as it was and shows no message.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class MoreBySkinsErrorCallback implements rx.functions.Action1<Throwable> {

    final RelatedFragment owner;

    MoreBySkinsErrorCallback(RelatedFragment owner) {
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
