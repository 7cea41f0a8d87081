// Stand-in for a Google Mobile Ads internal (flags) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public final class jh {
    public static final dh ya = new dh(false);
    public static final dh za = new dh(0);
    public static final dh eb = new dh(false);
}
