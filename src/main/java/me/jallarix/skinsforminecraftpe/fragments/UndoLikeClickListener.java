package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

import me.jallarix.skinsforminecraftpe.LikedSkins;

class UndoLikeClickListener implements View.OnClickListener {

    final LikePromptClickListener likeListener;

    UndoLikeClickListener(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        // Creates a new LikedSkins from the fragment's context on every click and unlikes by
        // skinId.
        new LikedSkins(likeListener.fragment.context).unlikeSkin(likeListener.fragment.skinId);
    }
}
