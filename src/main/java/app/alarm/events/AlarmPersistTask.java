/*
 * Runs one of two finishing steps for SetAlarmActivity, chosen by mode. Mode 0 deletes the alarm;
 * the delete button in SetAlarmClickListener starts it on a worker pool, and it then posts
 * SaveAlarmTask mode 1 to the UI thread to close the screen. Mode 1 is posted to the UI thread by
 * SaveAlarmTask after a save, and it hands the saved alarm back to the caller.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

public final class AlarmPersistTask implements Runnable {
    public final int mode;
    public final SetAlarmActivity activity;
    public final SavedState alarm;

    public AlarmPersistTask(SetAlarmActivity setAlarmActivity, SavedState savedState, int mode) {
        this.mode = mode;
        this.activity = setAlarmActivity;
        this.alarm = savedState;
    }

    @Override
    public final void run() {
        SavedState savedState = this.alarm;
        SetAlarmActivity setAlarmActivity = this.activity;
        switch (mode) {
            case 0: {
                AlarmUtils.cancelRepeatAlarm(savedState.id, setAlarmActivity);
                // Two pending alarms are cancelled before the database row is removed. Their
                // request codes are built from slots 0 and 1 combined with the alarm id.
                AlarmHelper scheduler = new AlarmHelper(4, setAlarmActivity);
                scheduler.cancelAlarm(savedState, AlarmHelper.computeRequestCode(0, savedState.id));
                scheduler.cancelAlarm(savedState, AlarmHelper.computeRequestCode(1, savedState.id));
                AlarmDatabase database = AlarmDatabase.getInstance(setAlarmActivity);
                database.deleteAlarm(savedState.id);
                database.close();
                setAlarmActivity.runOnUiThread(new SaveAlarmTask(setAlarmActivity, 1));
                return;
            }
            default: {
                Intent intent = new Intent();
                // The caller receives reload_alarm under key_changed_list, together with the alarm
                // itself under key_alarm_data.
                intent.putExtra("key_changed_list", "reload_alarm");
                intent.putExtra("key_alarm_data", savedState);
                setAlarmActivity.setResult(Activity.RESULT_OK, intent);
                setAlarmActivity.finish();
                return;
            }
        }
    }
}
