// Stand-in for the Appodeal ads SDK's com.appodeal.ads.Appodeal (not in any registry): shows
// nothing and reports, on the main thread, the events the app listens for. A shown ad reports
// shown (a rewarded video also finished and closed); offline, it reports failed to load.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    /** The banner would go into this view; the stand-in draws none. */
    public static void setBannerViewId(int id) {
    }

    /** An ad is always ready; show tells whether it loads. */
    public static boolean canShow(int adTypes) {
        return true;
    }

    public static boolean show(Activity activity, final int adTypes) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(adTypes, online);
            }
        });
        return online;
    }

    private static void report(int adTypes, boolean online) {
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
            if (online) {
                rewardedVideoCallbacks.onRewardedVideoShown();
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
                rewardedVideoCallbacks.onRewardedVideoClosed(true);
            } else {
                rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
            }
        }
        if ((adTypes & (BANNER | BANNER_VIEW)) != 0 && bannerCallbacks != null) {
            if (online) {
                bannerCallbacks.onBannerShown();
            } else {
                bannerCallbacks.onBannerFailedToLoad();
            }
        }
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
            if (online) {
                interstitialCallbacks.onInterstitialShown();
                interstitialCallbacks.onInterstitialClosed();
            } else {
                interstitialCallbacks.onInterstitialFailedToLoad();
            }
        }
    }

    /** The stand-in shows no banner, so there is none to show again. */
    public static void onResume(Activity activity, int adTypes) {
    }

    /** Drops the banner callbacks (the app destroys only the banner): a destroyed screen gets no more events. */
    public static void destroy(int adTypes) {
        if ((adTypes & (BANNER | BANNER_VIEW)) != 0) {
            bannerCallbacks = null;
        }
    }
}
