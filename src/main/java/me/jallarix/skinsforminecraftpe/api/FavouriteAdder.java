/*
 * Records a like for one skin in SkinRatings when subscribed; SearchRequest.addFavourite runs it
 * on an IO thread.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.SkinRatings;

final class FavouriteAdder implements rx.Observable.OnSubscribe<Boolean> {

    final Context context;
    final int skinId;

    FavouriteAdder(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Boolean> subscriber) {
        try {
            SkinRatings ratings = new SkinRatings(context);
            // A skin that is already liked emits nothing and only completes, so subscribers must
            // not expect a value. Otherwise the single emitted Boolean is likeSkin's result.
            if (!ratings.isLiked(skinId)) {
                subscriber.onNext(ratings.likeSkin(skinId));
            }
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
