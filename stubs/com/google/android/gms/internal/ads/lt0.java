// Stand-in for a Google Mobile Ads (OMID) internal: app foreground state (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

public class lt0 {
    public lt0(int kind) {}

    public void a(boolean foreground) {}

    public boolean b() {
        return false;
    }
}
