package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.Skin;

final class SkinFavouriteFetcher implements d.d_2 {

    final Context context;
    final int skinId;

    SkinFavouriteFetcher(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    public void a(d.k subscriber) {
        try {
            // The id is boxed here, while SkinDetailsFetcher passes an int; if Skin overloads
            // both, different constructors run.
            Skin skin = new Skin(context, Integer.valueOf(skinId));
            subscriber.a(skin.getSimilarSkins());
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
