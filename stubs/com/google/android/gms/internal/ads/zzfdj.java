// Stand-in for a Google Mobile Ads internal (exception) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class zzfdj extends Exception {
    public zzfdj(Throwable cause) {
        super(cause);
    }
}
