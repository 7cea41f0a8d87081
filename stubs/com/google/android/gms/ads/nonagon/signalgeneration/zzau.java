// Stand-in for a Google Mobile Ads internal (signal generator) (not served by any registry); only what the app calls.
package com.google.android.gms.ads.nonagon.signalgeneration;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class zzau {
    public final AtomicInteger C = new AtomicInteger();
    public final AtomicBoolean B = new AtomicBoolean();
    public Object k;

    public void I1() {}
}
