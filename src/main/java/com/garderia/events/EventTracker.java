package com.garderia.events;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the events logged in this run, and writes each to the log.
 */
public class EventTracker {

    private final List<String> events = new ArrayList<>();

    public void track(String name) {
        events.add(name);
        Log.i("EventTracker", name);
    }

    public List<String> getEvents() {
        return events;
    }
}
