package me.jallarix.skinsforminecraftpe.fragments;

import android.view.View;

import me.jallarix.skinsforminecraftpe.SkinRatings;

/**
 * Undo reverses the like locally through SkinRatings, using the fragment's skin id at tap time.
 */
class UndoLikeClickListener2 implements View.OnClickListener {

    final LikeClickListener parent;

    UndoLikeClickListener2(LikeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        SkinRatings ratings = new SkinRatings(parent.fragment.context);
        ratings.unlikeSkin(parent.fragment.skinId);
    }

}
