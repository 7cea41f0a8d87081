// Stand-in for Google Mobile Ads MediationBannerListener (not served by any registry); only what the app calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

public interface MediationBannerListener {
    void onAdClicked(CustomEventAdapter adapter);
    void onAdClosed(CustomEventAdapter adapter);
    void onAdFailedToLoad(CustomEventAdapter adapter, int errorCode);
    void onAdFailedToLoad(CustomEventAdapter adapter, AdError error);
    void onAdLeftApplication(CustomEventAdapter adapter);
    void onAdLoaded(CustomEventAdapter adapter);
    void onAdOpened(CustomEventAdapter adapter);
}
