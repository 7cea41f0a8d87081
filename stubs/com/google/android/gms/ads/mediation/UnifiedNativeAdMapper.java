// Stand-in for Google Mobile Ads UnifiedNativeAdMapper (not served by any registry); only what the app calls.
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {
}
