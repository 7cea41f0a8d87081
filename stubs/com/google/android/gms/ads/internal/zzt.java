// Stand-in for a Google Mobile Ads internal (error reporter); errors go to the log (not served by any registry); only what the app calls.
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class zzt {
    private static final zzt INSTANCE = new zzt();

    public static zzt zzh() {
        return INSTANCE;
    }

    public void d(String where, Throwable error) {
        Log.w("Ads", where, error);
    }
}
