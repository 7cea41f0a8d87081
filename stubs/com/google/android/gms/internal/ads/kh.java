// Stand-in for a Google Mobile Ads / Crashlytics internal (settings controller) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.util.Log;
import org.json.JSONObject;

public class kh {
    public Object a;
    public Object b;
    public Object c;
    public Object e;
    public Object g;
    public Object i;

    public static void m(String message, JSONObject json) {
        Log.d("FirebaseCrashlytics", message + json);
    }
}
