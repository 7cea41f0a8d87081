// Stand-in for Unity Ads IUnityAdsLoadListener (not served by any registry); only what the app calls.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
}
