/*
 * Receives the outcome of an app-open ad load and writes it into the manager. On success it stores
 * the ad and its load time. On either outcome it clears loading so loadAd can request again, and
 * it sets shouldShow to false.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        manager.ad = appOpenAd;
        // This is the time that the manager's four-hour age checks compare against.
        manager.loadTime = new Date().getTime();
        manager.loading = false;
        manager.shouldShow = false;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.loading = false;
        manager.shouldShow = false;
    }
}
