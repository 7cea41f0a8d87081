// Stand-in for an AppLovin internal (ad helper) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk.ad;

public class b_2 {
    public static Object I(e_2 ad, com.applovin.impl.f5_2 value) {
        return null;
    }
}
