// Stand-in for Google Mobile Ads CustomEventNativeListener (not served by any registry); only what the app calls.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public interface CustomEventNativeListener {
    void onAdLoaded(UnifiedNativeAdMapper mapper);
    void onAdImpression();
    void onAdClicked();
    void onAdClosed();
    void onAdFailedToLoad(int errorCode);
    void onAdFailedToLoad(AdError error);
    void onAdLeftApplication();
    void onAdOpened();
}
