// Stand-in for a Unity Ads internal (type only) (not served by any registry); only what the app calls.
package com.unity3d.services.ads.gmascar.models;

public class BiddingSignals {
}
