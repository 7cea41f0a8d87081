// Stand-in for an AppLovin internal (ad view controller) (not served by any registry); only what the app calls.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;
import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void a(a_2 controller, MotionEvent event) {}

    public static void t(a_2 controller, WebView view) {}

    public static void p(a_2 controller, AppLovinAd ad) {}
}
