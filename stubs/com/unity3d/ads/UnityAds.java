// Stand-in for Unity Ads UnityAds (not served by any registry); only what the app calls.
package com.unity3d.ads;

public final class UnityAds {
    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }
}
