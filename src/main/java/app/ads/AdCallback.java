/*
 * Callback that InterstitialAdManager.showAd runs when it shows no ad, or hands on to the ad's
 * full-screen callback when it does.
 */
package app.ads;

public interface AdCallback {
    void onAdFlowDone();
}
