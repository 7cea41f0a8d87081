// Stand-in for Unity Ads IUnityAdsTokenListener (not served by any registry); only what the app calls.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
