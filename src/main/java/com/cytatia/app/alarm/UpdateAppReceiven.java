/*
 * Reacts to this app's own package being replaced by rescheduling its alarms and re-arming the
 * stored quick alarm, doing all of it between an AdsHolder acquire and release.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class UpdateAppReceiven extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null && action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            AdsHolder.acquire(context);
            AlarmScheduler.updateAlarms(context.getApplicationContext());

            // Re-arm the quick alarm if it is still more than a minute away
            long timeSetFastAlarm = AppPrefs.getInstance(context).getLong("time_set_alarm_fast", 0L);
            long now = System.currentTimeMillis();
            // With the quick alarm stored 300000 ms ahead, this gives 300000 - 60000 = 240000 ms
            // to pass on; an unset time (0) fails the check below.
            long timeRemindAfter = timeSetFastAlarm- 60000 - now;
            if (now  < timeSetFastAlarm -60000) {
                AlarmScheduler.setFastAlarm(context.getApplicationContext(), (int)timeRemindAfter);
            }
            AdsHolder.release();
        }
    }
}
