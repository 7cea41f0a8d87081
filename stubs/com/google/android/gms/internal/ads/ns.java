// Stand-in for a Google Mobile Ads internal (error reporter); errors go to the log (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class ns {
    public static ns e(Object context) {
        return new ns();
    }

    public static ns a(Object context) {
        return new ns();
    }

    public void c(String where, Throwable error) {
        Log.w("Ads", where, error);
    }
}
