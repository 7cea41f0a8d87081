// Stand-in for an AppLovin internal (shaded okhttp Call) (not served by any registry); only what the app calls.
package com.applovin.shadow.okhttp3;

public interface Call {
}
