// Stand-in for a Google Mobile Ads internal (response sink) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class xz {
    public void a(Object response) {}
}
