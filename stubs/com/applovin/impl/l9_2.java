// Stand-in for an AppLovin internal (cursor mapper) (not served by any registry); only what the app calls.
package com.applovin.impl;

import java.util.HashMap;

public class l9_2 {
    public l9_2(Object store, HashMap map, Object builder, int kind) {}
}
