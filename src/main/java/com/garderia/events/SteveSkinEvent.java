package com.garderia.events;

/**
 * A new skin was started from the default Steve skin.
 */
public class SteveSkinEvent {

    public void log(EventTracker tracker) {
        tracker.track("steve_skin");
    }
}
