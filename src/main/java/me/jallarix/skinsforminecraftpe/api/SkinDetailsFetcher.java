/*
 * Loads one Skin by id and emits a Bundle of its display fields, filled by
 * SearchRequest.putSkinDetails, then completes. SkinFragment subscribes to it through
 * SearchRequest.getSkin and binds the Bundle into its views. Failures are printed and sent to
 * onError.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;
import android.os.Bundle;

import me.jallarix.skinsforminecraftpe.Skin;

final class SkinDetailsFetcher implements rx.Observable.OnSubscribe<Bundle> {

    final Context context;
    final int skinId;

    SkinDetailsFetcher(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Bundle> subscriber) {
        try {
            Skin skin = new Skin(context, skinId);
            Bundle bundle = new Bundle();
            SearchRequest.putSkinDetails(bundle, skin);
            subscriber.onNext(bundle);
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
