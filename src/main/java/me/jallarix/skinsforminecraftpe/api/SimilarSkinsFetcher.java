/*
 * Emits the skins similar to one skin to an rx subscriber. Each subscription builds a Skin from
 * the stored context and id, emits getSimilarSkins() once and completes, or prints any Throwable
 * and passes it to onError.
 */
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
            Skin skin = new Skin(context, skinId);
            subscriber.onNext(skin.getSimilarSkins());
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
