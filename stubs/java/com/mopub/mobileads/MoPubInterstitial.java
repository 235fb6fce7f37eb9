// Stand-in for MoPub's com.mopub.mobileads.MoPubInterstitial (not served by any registry): it
// shows nothing and reports the events the app listens for. load() reports loaded; show() reports
// shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;
    private boolean ready;

    /** The ad unit is not used: the stand-in serves no ads. */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
