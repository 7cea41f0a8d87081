/*
 * Restarts ServiceCountdown when a broadcast arrives, but only while the stored flag
 * "is_start_stopwatch" is set. A broadcast that comes after the run was stopped does nothing.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fires shortly before a countdown handed to ServiceCountdown ends and restarts that service, which
 * resumes from the stored start and rings at zero.
 */
public class StopWatchBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppPrefs.getInstance(context).getBoolean("is_start_stopwatch", false)) {
            Intent service = new Intent(context, ServiceCountdown.class);
            // From Android 8 a background start must go through startForegroundService, which
            // requires the service to call startForeground promptly. Older releases use a plain
            // start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }
}
