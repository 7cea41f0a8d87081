// Stand-in for a Unity Ads internal (not served by any registry); only what the app calls.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsLoadListener;

public class UnityAdsImplementation {
    public static void a(IUnityAdsLoadListener listener, String placementId) {}
}
