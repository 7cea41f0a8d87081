/*
 * Handles the consent form closing, in one of two modes chosen at construction. Mode 0 only shows
 * a toast when the form reported an error. Any other mode starts loading the app-open ad. It then
 * asks for a new interstitial only if four conditions hold. Ads may be requested, none is loading,
 * the cached ad is missing or expired, and the five-minute cooldown set by
 * InterstitialAdManager.showAd has passed.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.cytatia.app.alarm.activity.HomeActivity;

import app.alarm.model.TaskDispatcher;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int mode;
    public final Activity activity;

    public ConsentFormDismissListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        Activity activity = this.activity;
        switch (mode) {
            case 0:
                if (formError != null) {
                    Toast.makeText(activity, "Consent management form loading error", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                // A non-zero mode requires a HomeActivity; any other activity makes this cast
                // throw ClassCastException.
                HomeActivity homeActivity = (HomeActivity) activity;
                AppOpenAdManager.getInstance(homeActivity).loadAd();
                InterstitialAdManager instance = InterstitialAdManager.getInstance(homeActivity);
                Context context = instance.appContext;
                if (ConsentManager.getInstance(context).consentInformation.canRequestAds() &&
                        !instance.isLoading && (instance.interstitialAd == null || instance.expireTime <=
                        System.currentTimeMillis())) {
                    if (instance.cooldownUntil > System.currentTimeMillis())
                        return;
                    new androidx.emoji2.text.AlarmStoreHelper(3, context).loadAdWhenReady(new TaskDispatcher(instance, 12));
                }
        }
    }
}
