// Stand-in for a Unity Ads SCAR handler (Unity Ads is not served); type only.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {
}
