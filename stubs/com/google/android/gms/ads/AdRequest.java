// Stand-in for Google Mobile Ads AdRequest (not served by any registry); only what the app calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zzek;

public class AdRequest {
    public zzek zza() {
        return null;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
