/*
 * Handles clicks on the alarm ring screen, with kind choosing the action. Kinds 0, 1 and 2 send
 * alarm actions 3, 4 and 5 to the activity, and any other kind stops the alarm and finishes the
 * screen.
 */
package app.alarm.events;

import android.view.View;

import com.cytatia.app.alarm.activity.AlarmActivity;

public final class AlarmClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    AlarmRingActivity alarmRingActivity = this.activity;
    switch (kind) {
      case 0: {
        alarmRingActivity.sendAlarmAction(3);
        return;
      }
      case 1: {
        alarmRingActivity.sendAlarmAction(4);
        return;
      }
      case 2: {
        alarmRingActivity.sendAlarmAction(5);
        return;
      }
      default: {
        alarmRingActivity.stopAndFinish();
        return;
      }
    }
  }

  public final int kind;
  public final AlarmActivity activity;

  public AlarmClickListener(AlarmActivity alarmActivity, int kind) {
    this.kind = kind;
    this.activity = alarmActivity;
  }
}
