package app.alarm.events;

import android.widget.NumberPicker;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final SetAlarmActivity activity;
    public final int mode;

    public NumberPickerListener(SetAlarmActivity setAlarmActivity, int i) {
        this.mode = i;
        this.activity = setAlarmActivity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        switch (this.mode) {
            case 0: {
                SetAlarmActivity setAlarmActivity = this.activity;
                // In 24-hour mode the picker value is stored unchanged.
                if (!setAlarmActivity.is24Hour) {
                    // Crossing between 11 and 12 flips AM/PM
                    if (i == 11 && i2 == 12 || i == 12 && i2 == 11) {
                        setAlarmActivity.isAm ^= true;
                    }
                    setAlarmActivity.updateAmPm(setAlarmActivity.isAm);
                    boolean isAm = setAlarmActivity.isAm;
                    // Convert the 12-hour picker value to a 24-hour value
                    if (i2 == 12) {
                        if (isAm) {
                            i2 = 0;
                        } else {
                            i2 = 12;
                        }
                    } else if (!isAm) {
                        i2 += 12;
                    }
                }
                setAlarmActivity.alarm.hour = i2;
                setAlarmActivity.updateNextAlarmText();
                return;
            }
            default: {
                SetAlarmActivity setAlarmActivity = this.activity;
                // Every other mode writes the picker value straight into the minute.
                setAlarmActivity.alarm.minute = i2;
                setAlarmActivity.updateNextAlarmText();
                return;
            }
        }
    }

}
