/*
 * Installs one skin as the game's custom skin when subscribed. It looks the skin up, reports the
 * download to the skins API, then saves the image from the skin's net URL. It emits the saver's
 * Boolean result once and then completes.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import me.jallarix.http.CachedHttpFetcher;
import me.jallarix.http.UrlFileSaver;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.Skin;

final class SkinDownloader implements rx.Observable.OnSubscribe<Boolean> {

    final Context context;
    final int skinId;

    SkinDownloader(Context context, int skinId) {
        this.context = context;
        this.skinId = skinId;
    }

    @Override
    public void call(rx.Subscriber<? super Boolean> subscriber) {
        try {
            Skin skin = new Skin(context, skinId);
            // The target is games/com.mojang/minecraftpe/custom.png under external storage, so
            // each download overwrites the previous custom skin file.
            File newFile = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator
                            + "games"
                            + File.separator
                            + "com.mojang"
                            + File.separator
                            + "minecraftpe",
                    "custom.png"
            );
            UrlFileSaver skinDownloader = new UrlFileSaver(skin.getNetUrl());

            String trackUrl =
                    context.getString(R.string.skins_api)
                            + "/2.0/dynamic/download.php?id="
                            + skinId;
            // The response is ignored, but this request runs before the save. If it throws, the
            // catch reports onError and the file is never written.
            new CachedHttpFetcher(context.getCacheDir(), trackUrl).execute();

            subscriber.onNext(skinDownloader.save(newFile));
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
