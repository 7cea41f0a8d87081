// Stand-in for Google Mobile Ads CustomEventAdapter (not served by any registry); only what the app calls.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public class CustomEventAdapter {
    public View a;
}
