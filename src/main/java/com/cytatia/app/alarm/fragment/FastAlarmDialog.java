/*
 * Shows hour and minute pickers preset from the stored quick-alarm length. OK stores the new
 * length and calls the listener with the index taken from the arguments, and cancel does nothing.
 */
package com.cytatia.app.alarm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytatia.app.alarm.AppPrefs;
import com.cytatia.app.alarm.R;

/**
 * Sets the length of the quick alarm ("time_set_fast", ms) and reports "index_alarm" back.
 */
public class FastAlarmDialog extends DialogFragment {

    private SetAlarmDialog.SetAlarmListener listener;

    public void setOnAlarmListener(SetAlarmDialog.SetAlarmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        // requireArguments throws when the fragment has no arguments. A bundle without
        // "index_alarm" gives 4.
        final int index = requireArguments().getInt("index_alarm", 4);
        // With nothing stored, the pickers start at 30 minutes: 1,800,000 ms gives 0 hours and 30
        // minutes.
        long timeSetFast = AppPrefs.getInstance(context).getLong("time_set_fast", 30 * 60 * 1000L);
        View view = getLayoutInflater().inflate(R.layout.dialog_fast_alarm, null);
        final NumberPicker hourPicker = view.findViewById(R.id.picker_hour);
        final NumberPicker minutePicker = view.findViewById(R.id.picker_minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue((int) (timeSetFast / 3600000L));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue((int) (timeSetFast / 60000L % 60));
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    long millis = (hourPicker.getValue() * 60L + minutePicker.getValue()) * 60000L;
                    // A 0:00 choice is not stored, so the previous length stays, but the listener
                    // is still called.
                    if (millis > 0) {
                        AppPrefs.getInstance(context).putLong("time_set_fast", millis);
                    }
                    // When no listener was set, OK only stores the time.
                    if (listener != null) {
                        listener.onTimeSet(index);
                    }
                })
                .create();
    }
}
