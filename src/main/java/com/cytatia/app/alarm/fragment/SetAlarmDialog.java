/*
 * Loads one alarm's time and weekday flags through AlarmScheduler into a TimePicker and seven
 * checkboxes. OK writes them to that alarm's row in TableAlarm with OnOff set to 1, marks the
 * alarm in AppPrefs and then calls AlarmScheduler.toggle. The database is therefore updated before
 * toggle runs, and the listener hears of it last.
 */
package com.cytatia.app.alarm.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytatia.app.alarm.AlarmScheduler;
import com.cytatia.app.alarm.AppPrefs;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.SQLite;

import java.util.Calendar;

/**
 * Edits daily alarm "index_alarm" (1-3) of the old home screen: time and weekdays. OK stores the
 * row, turns the alarm on, schedules it and reports the index back.
 */
public class SetAlarmDialog extends DialogFragment {

    public interface SetAlarmListener {
        void onTimeSet(int index);
    }

    /**
     * DAY_IDS and DAY_COLUMNS share one Monday-first order, so index d in one matches index d in
     * the other.
     */
    private static final int[] DAY_IDS = {R.id.check_day_1, R.id.check_day_2, R.id.check_day_3,
            R.id.check_day_4, R.id.check_day_5, R.id.check_day_6, R.id.check_day_7};
    private static final String[] DAY_COLUMNS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private SetAlarmListener listener;

    public void setOnAlarmListener(SetAlarmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final int index = requireArguments().getInt("index_alarm", 1);
        View view = getLayoutInflater().inflate(R.layout.dialog_set_alarm, null);
        final TimePicker timePicker = view.findViewById(R.id.time_picker);
        // The stored preference wins. Without it, the system's 24-hour setting is the default.
        timePicker.setIs24HourView(AppPrefs.getInstance(context).getBoolean("24_gio", android.text.format.DateFormat.is24HourFormat(context)));
        timePicker.setHour(AlarmScheduler.getHour(context, index));
        timePicker.setMinute(AlarmScheduler.getMinute(context, index));
        final CheckBox[] days = new CheckBox[7];
        for (int d = 0; d < 7; d++) {
            days[d] = view.findViewById(DAY_IDS[d]);
            // Checkbox d is labelled with Calendar day d + 2, so 0 is MONDAY (2) through 5
            // SATURDAY (7), and 6 maps to SUNDAY (1).
            days[d].setText(app.ads.AlarmUtils.getDayName(d == 6 ? Calendar.SUNDAY : d + 2, context));
            // AlarmScheduler is asked with the 1-based position d + 1, in the same order as the
            // checkboxes.
            days[d].setChecked(AlarmScheduler.isDayEnabled(context, index, d + 1));
        }
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ContentValues values = new ContentValues();
                    values.put("OnOff", 1);
                    values.put("Hour", timePicker.getHour());
                    values.put("Minute", timePicker.getMinute());
                    for (int d = 0; d < 7; d++) {
                        values.put(DAY_COLUMNS[d], days[d].isChecked() ? 1 : 0);
                    }
                    SQLiteDatabase database = SQLite.initDatabase(context, "SQLiteSetAlarm.sqlite");
                    // Only the row whose ID equals the index changes. With no such row nothing is
                    // written, but the steps after it still run.
                    database.update("TableAlarm", values, "ID = ?", new String[]{"" + index});
                    database.close();
                    AppPrefs.getInstance(context).putBoolean("set_alarm_" + index, true);
                    // The application context is passed because it outlives this dialog.
                    AlarmScheduler.toggle(context.getApplicationContext(), index);
                    if (listener != null) {
                        listener.onTimeSet(index);
                    }
                })
                .create();
    }
}
