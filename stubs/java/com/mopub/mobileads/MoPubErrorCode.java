// Stand-in for MoPub's com.mopub.mobileads.MoPubErrorCode (not served by any registry). The
// stand-in interstitial never fails, so no code is ever reported.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
