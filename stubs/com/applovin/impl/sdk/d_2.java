// Stand-in for an AppLovin internal (event bus) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk;

public class d_2 {
    public static void b(d_2 bus, com.applovin.impl.sdk.c_2.a_2 event) {}
}
