// Stand-in for AppLovin AppLovinAd (not served by any registry); only what the app calls.
package com.applovin.sdk;

public interface AppLovinAd {
}
