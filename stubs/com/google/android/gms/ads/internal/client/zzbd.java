// Stand-in for a Google Mobile Ads internal (flag store); every flag reads its default (not served by any registry); only what the app calls.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.dh;

public final class zzbd {
    private static final zzbd INSTANCE = new zzbd();

    public static zzbd zzc() {
        return INSTANCE;
    }

    public Object a(dh flag) {
        return flag.a;
    }
}
