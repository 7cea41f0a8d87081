// Stand-in for a Unity Ads internal (not served by any registry); only what the app calls.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

public class BiddingBaseManager {
    public static void a(BiddingBaseManager manager, BiddingSignals signals) {}

    public static void b(BiddingBaseManager manager, String token) {}
}
