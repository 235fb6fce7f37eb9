package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.SkinRatings;

final class FavouriteAdder implements d.d_2 {

    final Context context;
    final int skinId;

    FavouriteAdder(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    public void a(d.k subscriber) {
        try {
            SkinRatings ratings = new SkinRatings(context);
            // An already liked skin emits no value, only the no-argument call, so observers must
            // cope with receiving nothing.
            if (!ratings.isLiked(skinId)) {
                subscriber.a(ratings.likeSkin(Integer.valueOf(skinId)));
            }
            subscriber.a();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.a(throwable);
        }
    }

    @Override
    public void a(Object o) {
        a((d.k) o);
    }

}
