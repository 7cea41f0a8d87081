// Stand-in for a Google Mobile Ads internal (exception) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class zzghz extends RuntimeException {
    public zzghz(Throwable cause) {
        super(cause);
    }
}
