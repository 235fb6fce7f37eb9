package com.garderia.events;

/**
 * A new skin was started from a skin of random colours.
 */
public class RandomSkinEvent {

    public void log(EventTracker tracker) {
        tracker.track("random_skin");
    }
}
