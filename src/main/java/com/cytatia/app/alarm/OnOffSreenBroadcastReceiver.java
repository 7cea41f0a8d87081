/*
 * Gated on the is_start_stopwatch preference; on Android O and later the service must be started
 * as a foreground service.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Restarts the countdown service when the screen turns on while the stopwatch is running,
 * then unregisters itself.
 */

public class OnOffSreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppPrefs.getInstance(context).getBoolean("is_start_stopwatch", false)){
            // A null intent or any action other than screen-on starts nothing.
            String action = intent != null ? intent.getAction() : null;

            if (action != null && action.equals(Intent.ACTION_SCREEN_ON)) {
                Intent intens = new Intent(context, ServiceCountdown.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intens);
                } else {
                    context.startService(intens);
                }
            }
        }

        // Runs for every broadcast, whatever the flag or action, so the receiver acts at most once
        // per registration; the exception thrown when it is not registered is printed instead.
        try {
            context.unregisterReceiver(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
