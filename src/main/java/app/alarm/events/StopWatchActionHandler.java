/*
 * Handles StopWatchActivity's timer and mode buttons. onTimerAction toggles start/stop in mode 1
 * and records a lap for any other mode. In onButtonClick, mode 0 switches to count-down and opens
 * SetAlarmActivity with the current alarm, mode 2 only resets, and any other mode switches back to
 * stopwatch. Both switches write the count-down flag to the activity field, the timer and the
 * saved preference.
 */
package app.alarm.events;

import android.content.Intent;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.alarm.listener.ButtonAlarmListener;
import app.alarm.listener.ButtonPressListener;
import app.alarm.prefs.AlarmHelper;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;

public final class StopWatchActionHandler implements ButtonAlarmListener, ButtonPressListener {
    public final int mode;
    public final StopWatchActivity activity;

    public StopWatchActionHandler(StopWatchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onTimerAction() {
        switch (mode) {
            case 0:
            default:
                activity.recordLap();
                break;
            case 1:
                activity.toggleStartStop();
                break;
        }
    }

    @Override
    public void onButtonClick() {
        switch (mode) {
            case 0:
                Intent watchIntent = new Intent(activity, SetAlarmActivity.class);
                // The database is closed right after the lookup. If it holds no default alarm, a
                // repeat alarm is built so a missing alarm is replaced before it is sent.
                if (activity.alarmData == null) {
                    var database = AlarmDatabase.getInstance(activity);
                    activity.alarmData = database.getDefaultAlarm();
                    database.close();
                    if (activity.alarmData == null) {
                        activity.alarmData = AlarmUtils.createDefaultRepeatAlarm(activity);
                    }
                }
                watchIntent.putExtra("key_alarm_data", activity.alarmData);
                activity.settingsLauncher.launch(watchIntent);
                // The activity field, the timer's countDown and the saved preference must agree.
                // The default branch writes all three as false.
                activity.isCountDownTimer = true;
                activity.stopWatchTimer.countDown = true;
                AlarmHelper.getInstance(activity).saveBoolean("type_count_down_timer", true);
                // The reset and showTimerIcon run after the flags change, so the icon reads the
                // updated isCountDownTimer.
                activity.resetStopWatch();
                activity.showTimerIcon(activity.isCountDownTimer);
                // Both mode switches stop the ringtone service and drop any tick still posted by
                // the count-down finish.
                activity.stopRingtoneService();
                activity.cancelPendingTick();
                break;
            default:
                activity.isCountDownTimer = false;
                activity.stopWatchTimer.countDown = false;
                AlarmHelper.getInstance(activity).saveBoolean("type_count_down_timer", false);
                activity.resetStopWatch();
                activity.showTimerIcon(activity.isCountDownTimer);
                activity.stopRingtoneService();
                activity.cancelPendingTick();
                break;
            case 2:
                activity.resetStopWatch();
                break;
        }
    }
}
