package me.jallarix.skinsforminecraftpe.fragments;

class LikeSuccessObserver implements d.c.b_2<Boolean> {

    final LikePromptClickListener likeListener;

    LikeSuccessObserver(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void a(Boolean liked) {

    }
}
