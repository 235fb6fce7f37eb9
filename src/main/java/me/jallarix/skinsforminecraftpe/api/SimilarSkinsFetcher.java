package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.Skin;

final class SimilarSkinsFetcher implements rx.Observable.OnSubscribe<Skin[]> {

    final Context context;
    final int skinId;

    SimilarSkinsFetcher(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Skin[]> subscriber) {
        try {
            // The id is boxed here, while SkinDetailsFetcher passes an int; if Skin overloads
            // both, different constructors run.
            Skin skin = new Skin(context, Integer.valueOf(skinId));
            subscriber.onNext(skin.getSimilarSkins());
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
