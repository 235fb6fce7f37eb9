package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

import me.jallarix.skinsforminecraftpe.SkinRatings;

/**
 * Undo reverses the like locally through SkinRatings, using the fragment's skin id at tap time.
 */
class UndoFavouriteClickListener implements View.OnClickListener {

    final LikeClickListener likeListener;

    UndoFavouriteClickListener(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        SkinRatings ratings = new SkinRatings(likeListener.fragment.context);
        ratings.unlikeSkin(likeListener.fragment.skinId);
    }

}
