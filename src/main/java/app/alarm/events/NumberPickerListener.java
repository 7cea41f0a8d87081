/*
 * Writes a NumberPicker change into the alarm being edited in SetAlarmActivity. Mode 0 handles the
 * hour picker and any other mode the minute picker; both refresh the next-alarm text.
 */
package app.alarm.events;

import android.widget.NumberPicker;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final SetAlarmActivity activity;
    public final int mode;

    public NumberPickerListener(SetAlarmActivity setAlarmActivity, int mode) {
        this.mode = mode;
        this.activity = setAlarmActivity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        switch (this.mode) {
            case 0: {
                SetAlarmActivity setAlarmActivity = this.activity;
                if (!setAlarmActivity.is24Hour) {
                    // Crossing between 11 and 12 flips AM/PM
                    if (oldValue == 11 && newValue == 12 || oldValue == 12 && newValue == 11) {
                        setAlarmActivity.isAm ^= true;
                    }
                    // The AM/PM display is updated on every change in 12-hour mode, not only when
                    // it flips.
                    setAlarmActivity.updateAmPm(setAlarmActivity.isAm);
                    boolean isAm = setAlarmActivity.isAm;
                    // Convert the 12-hour picker value to a 24-hour value
                    if (newValue == 12) {
                        if (isAm) {
                            newValue = 0;
                        } else {
                            newValue = 12;
                        }
                    } else if (!isAm) {
                        newValue += 12;
                    }
                }
                setAlarmActivity.alarm.hour = newValue;
                setAlarmActivity.updateNextAlarmText();
                return;
            }
            default: {
                SetAlarmActivity setAlarmActivity = this.activity;
                // Every other mode writes the picker value straight into the minute.
                setAlarmActivity.alarm.minute = newValue;
                setAlarmActivity.updateNextAlarmText();
                return;
            }
        }
    }

}
