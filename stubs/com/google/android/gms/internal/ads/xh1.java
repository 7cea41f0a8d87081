// Stand-in for a Google Mobile Ads internal (listener) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public interface xh1 {
    void W0(Object event);
}
