// Stand-in for a Google Mobile Ads internal (listener) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class l80 implements xh1 {
    @Override
    public void W0(Object event) {}
}
