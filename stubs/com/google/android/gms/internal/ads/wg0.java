// Stand-in for a Google Mobile Ads internal (webview start-up config) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class wg0 {
    public boolean a;
    public Object b;
}
