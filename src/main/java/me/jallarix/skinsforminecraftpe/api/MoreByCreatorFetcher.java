/*
 * Builds the Skin for one id, emits its getMoreBy array once and then completes.
 * SearchRequest.getMoreByCreator runs this on an IO thread and delivers on the main thread. Any
 * throwable, including one from the Skin constructor, is printed and sent to onError.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.Skin;

final class MoreByCreatorFetcher implements rx.Observable.OnSubscribe<Skin[]> {

    final Context context;
    final int skinId;

    MoreByCreatorFetcher(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Skin[]> subscriber) {
        try {
            Skin skin = new Skin(context, skinId);
            subscriber.onNext(skin.getMoreBy());
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
