/*
 * Writes the result of an interstitial load into its manager: a loaded ad is stored with an expiry
 * one hour ahead on the wall clock, and both outcomes clear isLoading.
 */
package app.alarm.callback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.InterstitialAdManager;

/**
 * Load callback of InterstitialAdManager: keeps a loaded ad for an hour and clears the loading flag
 * either way, so a later request can retry.
 */
public final class InterstitialLoadHandler extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialLoadHandler(InterstitialAdManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        manager.interstitialAd = interstitialAd;
        // e.g. an ad loaded at time t gets expireTime t + 3600000 ms.
        manager.expireTime = System.currentTimeMillis() + 3600000L;
        manager.isLoading = false;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the previous ad and its expireTime are left as they were.
        manager.isLoading = false;
    }
}
