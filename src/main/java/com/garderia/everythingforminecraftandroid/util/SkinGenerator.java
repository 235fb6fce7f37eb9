/*
 * Writes the file a new skin starts from, either by copying a model's default skin asset byte for
 * byte or by painting every face rectangle of a blank 64x64 canvas with random colours. Each
 * observable does its work when subscribed, on the subscribing thread, then emits a single null
 * and completes. Any failure during the work reaches the subscriber as an ExtractionException.
 */
package com.garderia.everythingforminecraftandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.garderia.everythingforminecraftandroid.exception.ExtractionException;
import com.garderia.everythingforminecraftandroid.model.Skin;

import java.io.FileOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import me.jallarix.canvas.SkinCanvas;
import rx.Observable;
import rx.Subscriber;

/**
 * Writes the skin a new skin starts from: a model's default skin (the asset "<model value>.png")
 * or one of random colours. Each observable emits once when the file is written.
 */
public class SkinGenerator {

    public static Observable<Void> extractDefaultSkin(final Skin.SkinModel model, final Context context, final File file) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    InputStream in = context.getAssets().open(model.getValue() + ".png");
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the asset, so the loop ends there.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    in.close();
                    out.close();
                    // Void has no instances, so null is the only value to emit.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception, including a missing asset, reaches the subscriber as this one
                    // type, without the original exception.
                    subscriber.onError(new ExtractionException());
                }
            }
        });
    }

    /** A 64x64 skin whose every face pixel has a random opaque colour; the overlay stays clear. */
    public static Observable<Void> generateRandomSkin(final File file) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Random random = new Random();
                    // The constructor copies the blank bitmap into a mutable ARGB_8888 image, and
                    // getImage returns that copy, so the setPixel calls below change the canvas
                    // that gets saved.
                    SkinCanvas canvas = new SkinCanvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
                    for (SkinCanvas.BodyPart part : SkinCanvas.BodyPart.values()) {
                        for (SkinCanvas.CanvasSide side : SkinCanvas.CanvasSide.values()) {
                            // At a height of 64 the left arm and leg keep their own rectangles, so
                            // all twelve limb faces get colours.
                            Rect rect = canvas.getFaceRect(part, side);
                            for (int x = rect.left; x < rect.right; x++) {
                                for (int y = rect.top; y < rect.bottom; y++) {
                                    // The random value fills the low 24 colour bits and the OR
                                    // sets alpha to 0xff. For example, 0x12AB34 becomes
                                    // 0xFF12AB34.
                                    canvas.getImage().setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
                                }
                            }
                        }
                    }
                    // save closes the file stream itself.
                    canvas.save(new FileOutputStream(file));
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(new ExtractionException());
                }
            }
        });
    }
}
