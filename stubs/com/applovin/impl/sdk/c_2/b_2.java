// Stand-in for an AppLovin internal (event listener) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk.c_2;

public interface b_2 {
    void a(a_2 event);
}
