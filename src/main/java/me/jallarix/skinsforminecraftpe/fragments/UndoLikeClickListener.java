package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

import me.jallarix.skinsforminecraftpe.SkinRatings;

class UndoLikeClickListener implements View.OnClickListener {

    final LikePromptClickListener likeListener;

    UndoLikeClickListener(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        // Creates a new SkinRatings from the fragment's context on every click and unlikes by
        // skinId.
        new SkinRatings(likeListener.fragment.context).unlikeSkin(likeListener.fragment.skinId);
    }
}
