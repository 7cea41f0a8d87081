// Stand-in for AppLovin AppLovinFullscreenActivity (not served by any registry); only what the app calls.
package com.applovin.adview;

import com.applovin.impl.m2_2;

public class AppLovinFullscreenActivity {
    public static void c(AppLovinFullscreenActivity activity, Long value) {}

    public static void d(AppLovinFullscreenActivity activity, m2_2 value) {}
}
