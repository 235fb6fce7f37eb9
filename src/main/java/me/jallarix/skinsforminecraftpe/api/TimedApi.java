package me.jallarix.skinsforminecraftpe.api;

import java.util.concurrent.TimeUnit;

public class TimedApi {

    /**
     * howLong is counted in seconds.
     */
    public static d.a_2 fetchWithTimeout(final int howLong) {
        return d.a_2
                .a(howLong, TimeUnit.SECONDS)
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

}
