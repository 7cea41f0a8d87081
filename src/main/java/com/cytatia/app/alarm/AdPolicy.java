/*
 * Decides on each call by asking AlarmHelper, so a purchase changes the answer without restarting
 * the screen.
 */
package com.cytatia.app.alarm;

import android.content.Context;

import app.alarm.prefs.AlarmHelper;

/**
 * Whether the old screens may show ads: only while premium is not bought.
 */
public final class AdPolicy {

    public static boolean shouldShowAds(Context context) {
        return !AlarmHelper.getInstance(context).isQcOk();
    }
}
