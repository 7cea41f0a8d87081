/*
 * Reacts to a toggled compound button. Mode 0 serves the repeat switch of SetAlarmActivity: it
 * records the choice in repeating and refreshes the next-alarm text.
 */
package app.alarm.events;

import android.view.View;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import app.ads.SavedState;

import com.google.android.material.chip.Chip;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback callback = this.target;
        switch (mode) {
            case 0: {
                SetAlarmActivity setAlarmActivity = (SetAlarmActivity) callback;
                SavedState alarm = setAlarmActivity.alarm;
                setAlarmActivity.repeating = isChecked;
                // The day row is shown or hidden along with the switch, except for an alarm of
                // type -1, whose day row this listener leaves alone. The next-alarm text is
                // refreshed in both cases.
                if (alarm.type != -1) {
                    setAlarmActivity.daysContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
                setAlarmActivity.updateNextAlarmText();
                return;
            }
            default: {
                // The chip's own listener is private in the material library; no chip uses this mode.
                CompoundButton.OnCheckedChangeListener listener = null;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
            }
        }
    }

}
