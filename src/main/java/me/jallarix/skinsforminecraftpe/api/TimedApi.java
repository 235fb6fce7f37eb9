/*
 * Emits a single tick after howLong seconds and then completes; it is timed on the IO scheduler
 * and delivered on the main thread.
 */
package me.jallarix.skinsforminecraftpe.api;

import java.util.concurrent.TimeUnit;

public class TimedApi {

    public static rx.Observable timer(final int howLong) {
        return rx.Observable
                .timer(howLong, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
