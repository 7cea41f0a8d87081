/*
 * Turns a button click on the alarm screen into one alarm action, or into stopping the alarm and
 * closing the screen, depending on the kind given at construction.
 */
package app.alarm.events;

import app.alarm.listener.ButtonAlarmListener;

import com.cytatia.app.alarm.activity.AlarmActivity;

public final class AlarmCallback implements ButtonAlarmListener {

  @Override
  public final void onButtonClick() {
    int kind = this.kind;
    AlarmRingActivity alarmRingActivity = this.activity;
    // Kinds 0, 1 and 2 send actions 3, 4 and 5. Any other kind stops the alarm and finishes the
    // activity.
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
      default:
        alarmRingActivity.stopAndFinish();
        return;
    }
  }

  public final int kind;
  public final AlarmActivity activity;

  /**
   * The kind is fixed here, so every click on this listener takes the same branch of
   * onButtonClick.
   */
  public AlarmCallback(AlarmActivity alarmActivity, int kind) {
    this.kind = kind;
    this.activity = alarmActivity;
  }
}
