// Stand-in for a Unity Ads internal (not served by any registry); only what the app calls.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

public class ShowOperationState {
    public static void b(ShowOperationState state, String message) {}

    public static void d(ShowOperationState state, UnityAds.UnityAdsShowCompletionState completion) {}
}
