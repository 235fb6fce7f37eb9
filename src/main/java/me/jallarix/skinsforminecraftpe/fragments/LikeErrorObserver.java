package me.jallarix.skinsforminecraftpe.fragments;

class LikeErrorObserver implements d.c.b_2<Throwable> {

    final LikePromptClickListener likeListener;

    LikeErrorObserver(LikePromptClickListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void a(Throwable error) {

    }
}
