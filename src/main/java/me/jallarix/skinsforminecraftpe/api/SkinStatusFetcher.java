package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import me.jallarix.skinsforminecraftpe.Skin;

final class SkinStatusFetcher implements d.d_2 {

    final Context context;
    final int skinId;

    SkinStatusFetcher(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    public void a(d.k subscriber) {
        try {
            // Emits skin.getMoreBy() as is. Any Throwable from constructing Skin or from that call
            // reaches the error path.
            Skin skin = new Skin(context, Integer.valueOf(skinId));
            subscriber.a(skin.getMoreBy());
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
