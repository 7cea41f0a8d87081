/*
 * Handles clicks on StopWatchActivity views. Mode 0 only resets the stopwatch. Any other mode
 * resets it, opens SetAlarmActivity through settingsLauncher with the activity's alarm, and then
 * silences the ringtone and pending tick.
 */
package app.alarm.events;

import android.content.Intent;
import android.view.View;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;

public final class StopWatchClickListener implements View.OnClickListener {
    public final int mode;
    public final StopWatchActivity activity;

    public StopWatchClickListener(StopWatchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.resetStopWatch();
                break;
            default:
                // The reset comes before the picker opens, and unlike StopWatchActionHandler mode
                // 0 no count-down flags are changed.
                activity.resetStopWatch();
                Intent intent = new Intent(activity, SetAlarmActivity.class);
                // A null alarm is filled from the database default, or from a new repeat alarm
                // when none is stored. The database is closed right after the lookup.
                if (activity.alarmData == null) {
                    var database = AlarmDatabase.getInstance(activity);
                    activity.alarmData = database.getDefaultAlarm();
                    database.close();
                    if (activity.alarmData == null) {
                        activity.alarmData = AlarmUtils.createDefaultRepeatAlarm(activity);
                    }
                }
                intent.putExtra("key_alarm_data", activity.alarmData);
                activity.settingsLauncher.launch(intent);
                // The ringtone is stopped and the pending tick cancelled after the picker
                // launches. cancelPendingTick is the same call onCountDownFinished() makes before posting the
                // delayed close.
                activity.stopRingtoneService();
                activity.cancelPendingTick();
                break;
        }
    }
}
