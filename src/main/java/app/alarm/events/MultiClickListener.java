/*
 * Routes a click to one of three owners by mode, using index as the chosen slot. Mode 0 picks a
 * screen color in ThemesActivity. Mode 1 toggles a weekday in a DayView and copies the result into
 * the alarm being edited. Any other mode passes a digit from KeyBoardView to its key listener.
 */
package app.alarm.events;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import app.ads.AlarmUtils;
import app.alarm.listener.KeyBoardActions;
import app.alarm.prefs.AlarmHelper;
import app.alarm.model.TaskDispatcher;


import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;
import com.cytatia.app.alarm.view.DayView;
import com.cytatia.app.alarm.view.KeyBoardView;

import ui.colorpicker.ColorPickerDialog;

public final class MultiClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final int index;

    public MultiClickListener(KeyEvent.Callback callback, int index, int mode) {
        this.mode = mode;
        this.target = callback;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.target;
        switch (mode) {
            case 0: {
                ThemesActivity themesActivity = (ThemesActivity) callback;
                // Indexes outside 0..6 are ignored. Index 0 opens the picker preset to the stored
                // color_eyedropper value, or to -1 if none is stored. Indexes 1 to 6 apply that
                // slot's preset color.
                if (index >= 0 && index <= 6) {
                    // The first entry opens the custom color picker
                    if (index == 0) {
                        new ColorPickerDialog(themesActivity,
                                ((SharedPreferences) AlarmHelper.getInstance(themesActivity).secondary).getInt("color_eyedropper", -1),
                                new TaskDispatcher(themesActivity, 17)).show();
                    } else {
                        themesActivity.selectScreenColor(index, AlarmUtils.getScreenColor(index, themesActivity));
                    }
                }
                return;
            }
            case 1: {
                DayView dayView = (DayView) callback;
                // Nothing changes while the DayView has no listener. index must lie within both
                // selectedDays and alarm.days. The two arrays are set together so the view and the
                // saved alarm agree; for example, a day that was off becomes on, gets the selected
                // background and is stored as true.
                if (dayView.listener != null) {
                    boolean[] selectedDays = dayView.selectedDays;
                    boolean wasSelected = selectedDays[index];
                    boolean selected = selectedDays[index] = !wasSelected;
                    if (!wasSelected) {
                        view.setBackground(dayView.selectedBackground);
                    } else {
                        view.setBackground(null);
                    }
                    SetAlarmActivity setAlarmActivity = (SetAlarmActivity) dayView.listener.target;
                    setAlarmActivity.alarm.days[index] = selected;
                    setAlarmActivity.updateNextAlarmText();
                }
                return;
            }
            default: {
                KeyBoardActions listener = ((KeyBoardView) callback).keyListener;
                if (listener != null) {
                    listener.onNumber(index);
                }
                return;
            }
        }
    }

}
