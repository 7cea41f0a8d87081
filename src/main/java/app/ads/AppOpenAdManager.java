/*
 * Keeps a single app-open ad for the process. loadAd starts a request only when consent allows it,
 * no request is in flight and no ad younger than four hours is held. The load callback then fills
 * ad and loadTime, and showAd displays the ad once and discards it. The loading and showing flags
 * stop overlapping requests and a second display.
 */
package app.ads;

import android.content.Context;

import androidx.emoji2.text.AlarmStoreHelper;

import app.alarm.model.TaskDispatcher;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager {
    public static AppOpenAdManager instance;
    public final Context appContext;

    public AppOpenAd ad = null;
    public long loadTime = 0L;
    public boolean showing = false;

    public boolean loading = false;
    public boolean shouldShow = true;

    public AppOpenAdManager(Context context) {
        // Only the application context is stored, so the shared instance keeps no Activity alive.
        this.appContext = context.getApplicationContext();
    }

    public static AppOpenAdManager getInstance(Context context) {
        if (instance == null) instance = new AppOpenAdManager(context);
        return instance;
    }

    public final void loadAd() {
        if (!ConsentManager.getInstance(appContext).consentInformation.canRequestAds() || loading) return;
        // A loaded ad is kept for four hours.
        if (ad != null && new Date().getTime() - loadTime < 14_400_000L) return;
        // Set before the request starts and cleared only by the load callback, so any call made in
        // between returns at the check above.
        loading = true;
        new AlarmStoreHelper(3, appContext).loadAdWhenReady(new TaskDispatcher(this, 11));
    }

    public final boolean isAdAvailable() {
        // Uses the same age limit as loadAd. For example, an ad loaded at time T is available
        // until T + 14,399,999 ms and is no longer available from T + 14,400,000 ms.
        return ad != null && !showing && new Date().getTime() - loadTime < 14_400_000L;
    }

    /** Shows the loaded ad and runs onDone when it is closed or fails; with no ad, at once. */
    public final void showAd(android.app.Activity activity, Runnable onDone) {
        if (!isAdAvailable()) {
            onDone.run();
            return;
        }
        // Set before show() so that a second showAd call during display fails isAdAvailable and
        // runs its onDone at once.
        showing = true;
        ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ad = null;
                showing = false;
                onDone.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                ad = null;
                showing = false;
                onDone.run();
            }
        });
        ad.show(activity);
    }
}
