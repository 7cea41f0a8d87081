// Stand-in for a Google Mobile Ads internal (event) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class z61 {
    public z61(String message, int kind) {}
}
