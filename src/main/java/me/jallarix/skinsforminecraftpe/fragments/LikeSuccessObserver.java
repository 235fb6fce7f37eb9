/*
 * Success callback for the favourite request. It receives the Boolean result and does nothing with
 * it.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class LikeSuccessObserver implements rx.functions.Action1<Boolean> {

    final LikePromptClickListener likeListener;

    LikeSuccessObserver(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void call(Boolean liked) {

    }
}
