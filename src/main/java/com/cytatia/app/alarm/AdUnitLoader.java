/*
 * Returns the same interstitial unit id on every call, decoding the stored string through the
 * shared helper each time.
 */
package com.cytatia.app.alarm;

import android.content.Context;

import app.ads.AlarmUtils;

/**
 * Gives the interstitial unit id of the old home screen; the same unit the new screens load.
 */
public final class AdUnitLoader {

    public AdUnitLoader(Context context) {
    }

    public String getAdUnitId() {
        return AlarmUtils.decodeBase64Reversed(new StringBuilder().append("=QjN2kDN3gzMxYzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
    }
}
