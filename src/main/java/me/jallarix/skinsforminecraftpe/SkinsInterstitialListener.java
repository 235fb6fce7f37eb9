/*
 * MoPub interstitial callbacks for the skins screen: the ad is shown as soon as it has loaded and
 * reports itself ready, and every other event is ignored.
 */
package me.jallarix.skinsforminecraftpe;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class SkinsInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final SkinsActivity activity;

    SkinsInterstitialListener(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // isReady guards show, so nothing is attempted on an interstitial that cannot be displayed
        // yet.
        if (interstitial.isReady()) interstitial.show();
    }

    /**
     * A failed load is dropped, so no ad appears and this code does not retry.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode code) {
        //do nothing
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        //do nothing
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        //do nothing
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        //do nothing
    }

}
