// Stand-in for a Google Mobile Ads internal (event) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class lw0 {
    public lw0(Object value, int kind) {}
}
