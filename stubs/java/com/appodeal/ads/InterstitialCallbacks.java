// Stand-in for the Appodeal ads SDK's interstitial callback interface (not in any registry).
package com.appodeal.ads;

public interface InterstitialCallbacks {

    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
