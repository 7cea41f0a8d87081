/*
 * A quick-pick keypad for setting an alarm a number of minutes ahead. The constructor labels eight
 * ButtonNumberView keys from 5 to 150 minutes plus a delete key, and gives each one a
 * KeyBoardFastClickListener with its own index from 0 to 8. The static select helpers pass a fixed
 * minute count to setNumberPicker. That method reaches SetAlarmActivity through the stored
 * listener and either sets a duration or moves the alarm's hour and minute forward from the
 * current time.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

import app.ads.SavedState;

import app.alarm.events.ActivityResultHandler;

import java.util.Calendar;
import java.util.Locale;

import app.alarm.listener.KeyBoardFastClickListener;
import app.alarm.listener.KeyBoardListener;

public class KeyBoardFastView extends ConstraintLayout {

    /**
     * Set through the overload at the end of the class. setNumberPicker casts it to
     * ActivityResultHandler, so any other KeyBoardListener implementation fails there with a
     * ClassCastException.
     */
    public KeyBoardListener listener;

    public KeyBoardFastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_keyboard_fast, this, true);
        ButtonNumberView button5Minute = view.findViewById(R.id.button_5_minute);
        // "%01d" prints the plain number with at least one digit, using the default locale.
        button5Minute.setText(String.format(Locale.getDefault(), "%01d", 5));
        button5Minute.setOnClickListener(new KeyBoardFastClickListener(this, 0));

        ButtonNumberView button10Minute = view.findViewById(R.id.button_10_minute);
        button10Minute.setText(String.format(Locale.getDefault(), "%01d", 10));
        button10Minute.setOnClickListener(new KeyBoardFastClickListener(this, 1));

        ButtonNumberView button15Minute = view.findViewById(R.id.button_15_minute);
        button15Minute.setText(String.format(Locale.getDefault(), "%01d", 15));
        button15Minute.setOnClickListener(new KeyBoardFastClickListener(this, 2));

        ButtonNumberView button30Minute = view.findViewById(R.id.button_30_minute);
        button30Minute.setText(String.format(Locale.getDefault(), "%01d", 30));
        button30Minute.setOnClickListener(new KeyBoardFastClickListener(this, 3));

        ButtonNumberView button60Minute = view.findViewById(R.id.button_60_minute);
        button60Minute.setText(String.format(Locale.getDefault(), "%01d", 60));
        button60Minute.setOnClickListener(new KeyBoardFastClickListener(this, 4));

        ButtonNumberView button90Minute = view.findViewById(R.id.button_90_minute);
        button90Minute.setText(String.format(Locale.getDefault(), "%01d", 90));
        button90Minute.setOnClickListener(new KeyBoardFastClickListener(this, 5));

        ButtonNumberView button120Minute = view.findViewById(R.id.button_120_minute);
        button120Minute.setText(String.format(Locale.getDefault(), "%01d", 120));
        button120Minute.setOnClickListener(new KeyBoardFastClickListener(this, 6));

        ButtonNumberView button150Minute = view.findViewById(R.id.button_150_minute);
        button150Minute.setText(String.format(Locale.getDefault(), "%01d", 150));
        button150Minute.setOnClickListener(new KeyBoardFastClickListener(this, 7));

        // The ninth key shows an icon instead of a number and gets index 8.
        ButtonNumberView removeMinute = view.findViewById(R.id.button_remove);
        removeMinute.setIcon(R.drawable.ic_delete);

        removeMinute.setOnClickListener(new KeyBoardFastClickListener(this, 8));
    }


    /**
     * Each static helper only passes on its fixed minute count; nothing changes unless a listener
     * has been set.
     */
    public static void selectFifteenMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(15);
    }

    public static void selectThirtyMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(30);
    }

    public static void selectNinetyMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(90);
    }

    public static void selectFiveMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(5);
    }

    public static void selectSixtyMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(60);
    }

    public static void selectTwoHoursMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(120);
    }

    public static void selectOneFiftyMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(150);
    }

    public static void selectTenMinutes(KeyBoardFastView keyBoardFastView) {
        keyBoardFastView.setNumberPicker(10);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void setNumberPicker(int minutes) {
        if (listener != null) {
            SetAlarmActivity activity = ((ActivityResultHandler) listener).activity;
            // A type of -1 takes the amount as a duration in milliseconds: 15 gives 900000 and 150
            // gives 9000000, well inside int range.
            if (activity.alarm.type == -1) {
                activity.setTimeFromMillis(minutes * 60 * 1000);
            } else {
                // Example: at 23:50 with 30 minutes, 1430 + 30 = 1460 total minutes gives hour 24
                // and minute 20, and the modulo turns the hour into 0, so the alarm becomes 00:20.
                // Seconds are ignored, and only the hour and minute are written.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int totalMinutes = hour * 60 + minute;
                int alarmMinutes = totalMinutes + minutes;

                int alarmHour = alarmMinutes / 60;
                int alarmMinute = alarmMinutes % 60;
                alarmHour = alarmHour % 24;
                SavedState alarm = activity.alarm;
                // The hour and the minute are both set before the
                // display refreshes.
                alarm.hour = alarmHour;
                alarm.minute = alarmMinute;

                // The time display refreshes before the next-alarm text, after both fields have
                // changed.
                activity.refreshTimeDisplay();
                activity.updateNextAlarmText();
            }
        }
    }

    /**
     * This overload takes a KeyBoardListener, so it only stores the listener and does not register
     * a View click listener on the layout.
     */
    public void setOnClickListener(KeyBoardListener listener) {
        this.listener = listener;
    }
}
