/*
 * Builds an AlertDialog with hour, minute and second pickers and a mode switch, all preset from
 * AppPrefs. Only OK stores anything. It writes both preferences first and then, if the host
 * activity implements StopwatchListener, reports the length and then the mode. Cancel closes
 * without changes.
 */
package com.cytatia.app.alarm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytatia.app.alarm.AppPrefs;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.StopwatchListener;

/**
 * Sets the countdown preset ("time_countdown", ms) and the stopwatch/countdown mode
 * ("b_dem_nguoc") of BamGioActivity, and tells the activity.
 */
public class CountdownDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        long countdown = AppPrefs.getInstance(context).getLong("time_countdown", 0L);
        View view = getLayoutInflater().inflate(R.layout.dialog_countdown, null);
        final NumberPicker hourPicker = view.findViewById(R.id.picker_hour);
        final NumberPicker minutePicker = view.findViewById(R.id.picker_minute);
        final NumberPicker secondPicker = view.findViewById(R.id.picker_second);
        final CompoundButton modeSwitch = view.findViewById(R.id.switch_countdown);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The stored milliseconds split into whole hours, remaining minutes and seconds: 5,025,000
        // gives 1, then 83 % 60 = 23, then 5,025 % 60 = 45.
        hourPicker.setValue((int) (countdown / 3600000L));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue((int) (countdown / 60000L % 60));
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue((int) (countdown / 1000L % 60));
        modeSwitch.setChecked(AppPrefs.getInstance(context).getBoolean("b_dem_nguoc", false));
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Long arithmetic recombines them, so 1, 23 and 45 give back 5,025,000. Any
                    // sub-second part of the old preset is lost.
                    long millis = ((hourPicker.getValue() * 60L + minutePicker.getValue()) * 60L
                            + secondPicker.getValue()) * 1000L;
                    boolean timerMode = modeSwitch.isChecked();
                    AppPrefs.getInstance(context).putLong("time_countdown", millis);
                    AppPrefs.getInstance(context).putBoolean("b_dem_nguoc", timerMode);
                    // When the activity does not implement StopwatchListener, the values are still
                    // stored, just not reported.
                    if (getActivity() instanceof StopwatchListener) {
                        StopwatchListener stopwatch = (StopwatchListener) getActivity();
                        stopwatch.onCountdownUpdated(millis);
                        stopwatch.onModeChanged(timerMode);
                    }
                })
                .create();
    }
}
