// Stand-in for a Google Mobile Ads internal (flag with a default value) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class dh {
    public Object a;

    public dh(Object defaultValue) {
        this.a = defaultValue;
    }
}
