// Stand-in for the Appodeal ads SDK's banner callback interface (not in any registry).
package com.appodeal.ads;

public interface BannerCallbacks {

    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();

    void onBannerExpired();
}
