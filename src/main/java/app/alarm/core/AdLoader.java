/*
 * Callback given to AlarmStoreHelper.loadAdWhenReady, which calls loadAd either at once or after
 * SDK initialisation.
 */
package app.alarm.core;

/**
 * Starts an ad load once the ads SDK is ready.
 */
public interface AdLoader {
    void loadAd();
}
