/*
 * Listens for the result of a consent information update. On success or failure alike, it loads
 * the app-open ad once ads may be requested. The shared AtomicBoolean limits that load to one
 * across all listeners holding the same flag, because getAndSet(true) returns false only to the
 * first caller.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.alarm.events.SplashNavigator;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation
        .OnConsentInfoUpdateFailureListener {
    public final ConsentManager consentManager;
    public final AtomicBoolean requested;
    public final SplashNavigator splashHolder;

    public ConsentUpdateListener(ConsentManager consentManager, AtomicBoolean requested, SplashNavigator splashHolder) {
        this.consentManager = consentManager;
        this.requested = requested;
        this.splashHolder = splashHolder;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentInformation ci = consentManager.consentInformation;
        if (ci.canRequestAds() && !requested.getAndSet(true)) {
            AppOpenAdManager.getInstance(splashHolder.activity).loadAd();
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentInformation ci = consentManager.consentInformation;
        if (ci.canRequestAds() && !requested.getAndSet(true)) {
            AppOpenAdManager.getInstance(splashHolder.activity).loadAd();
        }
    }
}
