/*
 * Error callback for the favourite request. It ignores the failure, so the user sees no message.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class LikeErrorObserver implements rx.functions.Action1<Throwable> {

    final LikePromptClickListener likeListener;

    LikeErrorObserver(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void call(Throwable error) {

    }
}
