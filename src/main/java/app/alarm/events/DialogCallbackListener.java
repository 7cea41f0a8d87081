/*
 * Handles the two buttons of a confirm dialog shown by SetAlarmActivity, with mode picking the
 * dialog. In mode 0, confirming closes the dialog and launches the activity's pendingAction, while
 * cancelling only closes it. In any other mode, confirming saves the alarm, and cancelling closes
 * the screen without calling saveAlarm.
 */
package app.alarm.events;

import android.app.Dialog;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

import dialog.DialogCallback;
import util.DialogUtils;

public final class DialogCallbackListener implements DialogCallback {
    public final int mode;
    public final SetAlarmActivity activity;

    public DialogCallbackListener(SetAlarmActivity setAlarmActivity, int mode) {
        this.mode = mode;
        this.activity = setAlarmActivity;
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        SetAlarmActivity setAlarmActivity = this.activity;
        switch (mode) {
            case 0:
                dialog.cancel();
                DialogUtils.launch(setAlarmActivity, setAlarmActivity.pendingAction);
                return;
            default:
                dialog.cancel();
                setAlarmActivity.saveAlarm();
                return;
        }
    }

    @Override
    public final void onCancel(Dialog dialog) {
        switch (this.mode) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
                this.activity.finish();
                return;
        }
    }

}
