/*
 * Click handler for the quick-duration keys of KeyBoardFastView. Actions 0 through 7 each call the
 * matching static select method on the keyboard. Any other action resets the time in the
 * SetAlarmActivity behind the keyboard's listener.
 */
package app.alarm.listener;

import android.view.View;

import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.view.KeyBoardFastView;

import app.ads.SavedState;

import app.alarm.events.ActivityResultHandler;

public final class KeyBoardFastClickListener implements View.OnClickListener {
    public final int action;
    public final KeyBoardFastView keyBoard;

    public KeyBoardFastClickListener(KeyBoardFastView keyBoardFastView, int action) {
        this.action = action;
        this.keyBoard = keyBoardFastView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Each case passes the keyboard to a static helper. The action value is chosen by
                // whoever builds this listener, one per key.
                KeyBoardFastView.selectFiveMinutes(this.keyBoard);
                break;
            case 1:
                KeyBoardFastView.selectTenMinutes(this.keyBoard);
                break;
            case 2:
                KeyBoardFastView.selectFifteenMinutes(this.keyBoard);
                break;
            case 3:
                KeyBoardFastView.selectThirtyMinutes(this.keyBoard);
                break;
            case 4:
                KeyBoardFastView.selectSixtyMinutes(this.keyBoard);
                break;
            case 5:
                KeyBoardFastView.selectNinetyMinutes(this.keyBoard);
                break;
            case 6:
                KeyBoardFastView.selectTwoHoursMinutes(this.keyBoard);
                break;
            case 7:
                KeyBoardFastView.selectOneFiftyMinutes(this.keyBoard);
                break;
            default:
                // A null listener makes the reset key do nothing. The cast requires the listener
                // to be an ActivityResultHandler and throws for any other KeyBoardListener.
                KeyBoardListener listener = this.keyBoard.listener;
                if (listener != null) {
                    SetAlarmActivity activity = ((ActivityResultHandler) listener).activity;
                    // An alarm of type -1 resets through setTimeFromMillis(0). Others zero both
                    // pickers, the hour and the minute, then refresh the next-alarm
                    // text.
                    if (activity.alarm.type == -1) {
                        activity.setTimeFromMillis(0);
                    } else {
                        // Pickers and alarm fields are zeroed before the refresh, so both show
                        // 0:00 when the next-alarm text is recomputed.
                        activity.hourPicker.setValue(0);
                        activity.minutePicker.setValue(0);
                        SavedState alarm = activity.alarm;
                        alarm.hour = 0;
                        alarm.minute = 0;
                        activity.updateNextAlarmText();
                    }
                }
        }

    }
}
