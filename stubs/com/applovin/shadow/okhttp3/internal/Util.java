// Stand-in for an AppLovin internal (shaded okhttp Util) (not served by any registry); only what the app calls.
package com.applovin.shadow.okhttp3.internal;

import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;

public final class Util {
    public static EventListener a(EventListener listener, Call call) {
        return listener;
    }
}
