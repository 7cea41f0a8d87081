// Stand-in for Google Mobile Ads AdFormat (not served by any registry); only what the app calls.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER
}
