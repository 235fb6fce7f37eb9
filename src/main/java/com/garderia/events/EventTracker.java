package com.garderia.events;

import android.util.Log;

/**
 * Writes the name of each event to the log.
 */
public class EventTracker {

    public void track(String name) {
        Log.i("EventTracker", name);
    }
}
