package me.jallarix.skinsforminecraftpe;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.garderia.events.EventTracker;
import com.garderia.everythingforminecraftandroid.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The application: one instance, the first-time flag, the event tracker and the purchase checks.
 */
public class App extends Application {

    private static App instance;

    private EventTracker eventTracker;
    private BillingClient billingClient;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        eventTracker = new EventTracker();
        connectBilling();
        applyDarkMode();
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

    public boolean isSignedIn() {
        return getPreferences().contains("currentUser");
    }

    /** The signed-in user, kept in preferences as the skin server's JSON; null when signed out. */
    public User getCurrentUser() {
        String json = getPreferences().getString("currentUser", null);
        try {
            return json == null ? null : User.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the user in (or keeps its upgraded form) across restarts. */
    public void setCurrentUser(JSONObject user) {
        getPreferences().edit().putString("currentUser", user.toString()).apply();
    }

    public boolean hasPremiumAvatars() {
        return hasPurchase("premium_avatars");
    }

    public boolean hasDarkMode() {
        return hasPurchase("dark_mode");
    }

    /** Dark mode is on only while it is both switched on and bought. */
    public boolean isDarkMode() {
        return getPreferences().getBoolean("darkMode", false) && hasDarkMode();
    }

    public void setDarkMode(boolean darkMode) {
        getPreferences().edit().putBoolean("darkMode", darkMode).apply();
        applyDarkMode();
    }

    private void applyDarkMode() {
        AppCompatDelegate.setDefaultNightMode(isDarkMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * One billing client for the purchase checks, connected again whenever the service drops it.
     * The connection finishes later, so dark mode is applied again once it has.
     */
    private void connectBilling() {
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int response, List<Purchase> purchases) {
                // Purchases are made on PurchasesActivity; each check here asks billing afresh.
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int response) {
                applyDarkMode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClient.startConnection(this);
            }
        });
    }

    /** Asks billing for the "inapp" purchases; false while billing is not connected. */
    private boolean hasPurchase(String sku) {
        if (!billingClient.isReady()) {
            return false;
        }
        for (Purchase purchase : billingClient.queryPurchases("inapp").getPurchasesList()) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }
}
