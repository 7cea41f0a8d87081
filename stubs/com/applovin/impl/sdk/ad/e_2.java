// Stand-in for an AppLovin internal (type only) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk.ad;

public class e_2 {
}
