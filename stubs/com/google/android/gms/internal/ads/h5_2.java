// Stand-in for a datatransport internal (backend response) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import java.net.URL;

public class h5_2 {
    public h5_2(int status, URL redirect, long waitMillis) {}
}
