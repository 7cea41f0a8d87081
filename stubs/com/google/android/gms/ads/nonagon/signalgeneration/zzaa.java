// Stand-in for a Google Mobile Ads internal (event pinger); it sends nothing (not served by any registry); only what the app calls.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.util.Pair;

public final class zzaa {
    public static void zze(Object target, Object extra, String event, Pair... pairs) {}
}
