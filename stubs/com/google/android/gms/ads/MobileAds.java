// Stand-in for Google Mobile Ads MobileAds (not served by any registry); only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * No-op, unlike the SDK's initialization.
     */
    public static void initialize(Context context) {}
}
