// Stand-in for a Google Mobile Ads internal (pinger) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.util.client.zzv;

public class is0 {
    public void b(String url, zzv info, Object a, Object b) {}
}
