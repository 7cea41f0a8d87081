// Stand-in for an AppLovin internal (native ad loader) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk.nativeAd;

public class b_2 {
    public static void e(b_2 loader, AppLovinNativeAdImpl ad) {}
}
