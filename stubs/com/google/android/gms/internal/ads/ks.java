// Stand-in for a Google Mobile Ads internal (query info builder) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.content.Context;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import java.util.ArrayList;

public class ks {
    public Object a;
    public ArrayList b;
    public Object c;
    public String d;

    public ks() {}

    public ks(Context context, AdFormat format, zzek request, String agent) {}

    public void g(QueryInfoGenerationCallback callback) {}
}
