// Stand-in for an AppLovin internal (event) (not served by any registry); only what the app calls.
package com.applovin.impl.sdk.c_2;

public class a_2 {
}
