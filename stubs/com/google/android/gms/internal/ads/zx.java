// Stand-in for a Google Mobile Ads internal (event sink) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class zx {
    public void r(Map event) {}
}
