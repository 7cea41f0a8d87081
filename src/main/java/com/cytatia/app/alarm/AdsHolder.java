/*
 * One static wake lock shared by all callers. Both methods synchronize on the class, so concurrent
 * calls cannot create two locks.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock for the old alarm and countdown path.
 */
public final class AdsHolder {

    private static PowerManager.WakeLock wakeLock;

    public static synchronized void acquire(Context context) {
        if (wakeLock == null) {
            // The application context keeps the static field from holding an activity.
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarm:AdsHolder");
        }
        // Wake locks count acquisitions by default. Acquiring only when the lock is not held keeps
        // the count at one, so a single release frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
