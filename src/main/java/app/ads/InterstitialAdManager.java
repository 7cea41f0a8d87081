/*
 * Process-wide holder, built on the application context, of one preloaded interstitial ad and the
 * rules for showing it. showAd shows nothing when isQcOk is true or no unexpired ad is cached.
 * Otherwise remainingSkips lets that many calls pass before one shows, and a five-minute cooldown
 * is recorded after the ad shows. ConsentFormDismissListener reads isLoading, expireTime and
 * cooldownUntil to decide whether to load another ad.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cytatia.app.alarm.activity.HomeActivity;

import app.alarm.prefs.AlarmHelper;

public final class InterstitialAdManager {

    public static InterstitialAdManager instance;
    public final Context appContext;
    public InterstitialAd interstitialAd = null;
    public int remainingSkips = 0;
    public long expireTime;
    public long cooldownUntil;
    public boolean isLoading = false;

    public InterstitialAdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    public final void showAd(HomeActivity activity, AdCallback callback) {
        boolean premium = AlarmHelper.getInstance(appContext).isQcOk();
        if (!premium && interstitialAd != null && expireTime > System.currentTimeMillis()) {
            // Example: with remainingSkips at 2, the first two calls lower it to 1 and then 0 and
            // run the callback directly; the third call shows the ad.
            if (remainingSkips <= 0) {
                interstitialAd.setFullScreenContentCallback(new com.google.ads.mediation.FullScreenAdCallback(2, this, callback));
                interstitialAd.setImmersiveMode(true);
                interstitialAd.show(activity);
                cooldownUntil = System.currentTimeMillis() + 5 * 60 * 1000L;
                return;
            }
            remainingSkips--;
        }
        callback.onAdFlowDone();
    }
}
