/*
 * Receives the end of a full-screen ad and runs finish in both cases, whether the user dismissed
 * the ad or it failed to show. finish clears the ad from its manager and moves the app on. The
 * kind chosen at construction decides how manager and callback are cast, so the two must be passed
 * as the matching pair for that kind.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdCallback;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.alarm.events.SplashNavigator;

/**
 * The app's full-screen ad callback. Kind 1: app-open ad of the splash screen, which then opens the
 * home screen. Kind 2: interstitial, which then hands over to the caller's callback.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    /**
     * 1 treats manager as AppOpenAdManager and callback as SplashNavigator; any other value takes
     * the interstitial path, not only 2.
     */
    public final int kind;
    public final Object manager;
    public final Object callback;

    public FullScreenAdCallback(int kind, Object manager, Object callback) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        finish();
    }

    /**
     * The shown ad is used up, so it is dropped in both kinds.
     */
    public final void finish() {
        switch (kind) {
            case 1: {
                // Clearing showing as well lets the manager show a later ad; the home screen opens
                // even when the ad failed to show.
                AppOpenAdManager appOpenAdManager = (AppOpenAdManager) manager;
                appOpenAdManager.ad = null;
                appOpenAdManager.showing = false;
                ((SplashNavigator) callback).openHome();
                return;
            }
            default: {
                ((InterstitialAdManager) manager).interstitialAd = null;
                ((AdCallback) callback).onAdFlowDone();
            }
        }
    }
}
