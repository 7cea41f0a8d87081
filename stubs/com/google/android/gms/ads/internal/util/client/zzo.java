// Stand-in for the Google Mobile Ads internal logger (not served by any registry); only what the app calls.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
    public static void zzd(String message) {
        Log.d("Ads", message);
    }

    public static void zzg(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
