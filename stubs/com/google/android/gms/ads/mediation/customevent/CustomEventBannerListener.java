// Stand-in for Google Mobile Ads CustomEventBannerListener (not served by any registry); only what the app calls.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;
import com.google.android.gms.ads.AdError;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);
    void onAdClicked();
    void onAdClosed();
    void onAdFailedToLoad(int errorCode);
    void onAdFailedToLoad(AdError error);
    void onAdLeftApplication();
    void onAdOpened();
}
