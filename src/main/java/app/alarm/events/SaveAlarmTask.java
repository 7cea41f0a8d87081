/*
 * Saves the alarm edited in SetAlarmActivity in mode 0, or closes the screen after a delete in
 * mode 1. Mode 0 takes a snapshot with saveAlarmData and writes it to AlarmDatabase. It then posts
 * AlarmPersistTask mode 1 to the UI thread, which returns the alarm to the caller. Mode 1 is what
 * AlarmPersistTask posts after deleting; it reports reload_alarm with no alarm attached and
 * finishes.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public final class SaveAlarmTask implements Runnable {
    public final SetAlarmActivity activity;
    public final int mode;

    public SaveAlarmTask(SetAlarmActivity setAlarmActivity, int mode) {
        this.mode = mode;
        this.activity = setAlarmActivity;
    }

    @Override
    public final void run() {
        SetAlarmActivity setAlarmActivity = this.activity;
        switch (mode) {
            case 0: {
                SavedState alarm;
                // An alarm of type -1 is kept as a single row matched by type rather than by id.
                // Its hour is also written under both timer keys in the secondary preferences.
                if (setAlarmActivity.alarm.type == -1) {
                    alarm = setAlarmActivity.saveAlarmData();
                    SharedPreferences.Editor editor = ((SharedPreferences) AlarmHelper.getInstance(setAlarmActivity).secondary).edit();
                    editor.putLong("time_count_down_timer", alarm.hour);
                    editor.putLong("timer_millis_part_v2", alarm.hour);
                    editor.apply();
                    AlarmDatabase database = AlarmDatabase.getInstance(setAlarmActivity);
                    // Update the existing row of this type, insert one if none matched
                    if (database.updateAlarm(setAlarmActivity.alarm, "type = ?", new String[]{"-1"}) <= 0) {
                        alarm.id = database.insertAlarm(alarm);
                    }
                    database.close();
                } else {
                    alarm = setAlarmActivity.saveAlarmData();
                    AlarmDatabase database = AlarmDatabase.getInstance(setAlarmActivity);
                    // An id of -1 marks an alarm that was never stored. Inserting it gives it a
                    // database id, which the later cancelRepeatAlarm call and the caller then use.
                    if (alarm.id == -1L) {
                        alarm.id = database.insertAlarm(alarm);
                    } else {
                        database.updateAlarm(alarm, "id_alarm =?", new String[]{String.valueOf(alarm.id)});
                    }
                    database.close();
                    AlarmHelper scheduler = new AlarmHelper(4, setAlarmActivity);
                    if (AlarmUtils.shouldSync(setAlarmActivity)) {
                        // The sync work runs on its own pool. shutdown lets the one queued task
                        // finish while accepting no more.
                        ExecutorService service = Executors.newCachedThreadPool();
                        service.execute(new androidx.activity.DeferredCall(20, scheduler, alarm));
                        service.shutdown();
                    }
                    AlarmUtils.cancelRepeatAlarm(alarm.id, setAlarmActivity);
                }
                setAlarmActivity.runOnUiThread(new AlarmPersistTask(setAlarmActivity, alarm, 1));
                return;
            }
            default: {
                Intent intent = new Intent();
                intent.putExtra("key_changed_list", "reload_alarm");
                intent.putExtra("key_alarm_data", (Parcelable) null);
                setAlarmActivity.setResult(Activity.RESULT_OK, intent);
                setAlarmActivity.finish();
                return;
            }
        }
    }
}
