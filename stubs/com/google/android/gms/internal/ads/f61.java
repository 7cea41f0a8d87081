// Stand-in for a Google Mobile Ads internal (future callback) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public interface f61 {
    void a(Object value);

    void p(Throwable error);
}
