// Stand-in for a Google Mobile Ads internal (holder) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class a20 {
    public Object a;
}
