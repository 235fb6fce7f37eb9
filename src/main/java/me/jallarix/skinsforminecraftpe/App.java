package me.jallarix.skinsforminecraftpe;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garderia.events.EventTracker;

/**
 * The application: one instance, the first-time flag and the event tracker.
 */
public class App extends Application {

    private static App instance;

    private EventTracker eventTracker;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        eventTracker = new EventTracker();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean isFirstTime() {
        return getPreferences().getBoolean("isFirstTime", true);
    }

    public void setFirstTime(boolean firstTime) {
        getPreferences().edit().putBoolean("isFirstTime", firstTime).apply();
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }
}
