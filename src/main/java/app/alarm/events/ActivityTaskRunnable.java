/*
 * Runs one of three steps of the alarm ring screen, chosen by kind. Kind 0 loads the alarm for the
 * activity's alarmId, falls back to a default alarm when none is found, and then posts a kind 1
 * runnable. Kind 1 starts the alarm, and any other kind finishes the activity.
 */
package app.alarm.events;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;

public final class ActivityTaskRunnable implements Runnable {

  @Override
  public final void run() {
    int kind = this.kind;
    AlarmRingActivity alarmRingActivity = this.activity;
    switch (kind) {
      case 0:
        AlarmDatabase alarmDatabase = AlarmDatabase.getInstance(alarmRingActivity);
        alarmRingActivity.alarm = alarmDatabase.getAlarm(alarmRingActivity.alarmId);
        // The database is closed right after this single lookup, and the loaded alarm stays on the
        // activity.
        alarmDatabase.close();
        if (alarmRingActivity.alarm == null) {
          alarmRingActivity.alarm =
              AlarmUtils.createDefaultAlarm(
                  0, alarmRingActivity);
        }
        // Starting the alarm is posted to the UI thread instead of being called here, so it runs
        // only after alarm is set to a non-null value.
        alarmRingActivity.runOnUiThread(
            new ActivityTaskRunnable(
                alarmRingActivity, 1));
        return;
      case 1:
        alarmRingActivity.startAlarm();
        return;
      default:
        alarmRingActivity.finish();
        return;
    }
  }

  public final int kind;
  public final AlarmRingActivity activity;

  public ActivityTaskRunnable(AlarmRingActivity alarmRingActivity, int kind) {
    this.kind = kind;
    this.activity = alarmRingActivity;
  }
}
