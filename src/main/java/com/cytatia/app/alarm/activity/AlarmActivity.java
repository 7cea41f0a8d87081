/*
 * Ringing screen for an alarm, built on AlarmRingActivity, with two layouts chosen by
 * lightStatusBar. The simple layout has buttons labelled 5, 10 and 15 plus a cancel button with a
 * progress overlay; the home layout has image buttons. Both route indices 0–3 to their listener.
 * onCreate then loads the alarm and refreshes the weather loader, and onCompleted updates the
 * weather view. startAlarm either highlights the alarm in the list view or shows its reminder, and
 * animates the cancel overlay across the remaining ring time.
 */
package com.cytatia.app.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.service.AlarmService;
import com.cytatia.app.alarm.view.ButtonAction;
import com.cytatia.app.alarm.view.ButtonNumberView;

import app.alarm.events.AlarmCallback;
import app.alarm.events.AlarmClickListener;
import app.alarm.events.AlarmRingActivity;

import java.util.Locale;

import app.alarm.listener.AlarmListAdapter;

public class AlarmActivity extends AlarmRingActivity {

    /**
     * Set only in the simple layout; it stays null in the home layout, so startAlarm skips the
     * progress animation there.
     */
    public ButtonAction cancelButton;

    public static final int FLAG_DEFAULT = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (lightStatusBar) {
            setContentView(R.layout.activity_alarm_simple);
            reminderText = findViewById(R.id.text_reminder);
            weatherView = findViewById(R.id.weather_view);
            amPmText = weatherView.getTextAMPM();
            timeText = weatherView.getTextHourMinute();

            ButtonNumberView button = findViewById(R.id.button_speed_5_minute);
            // "%01d" only sets a minimum width of 1, so the labels read 5, 10 and 15 as they are.
            button.setText(String.format(Locale.getDefault(), "%01d",
                    5));
            button.setTextSize(35);
            button.setOnClickListener(new AlarmClickListener(this, 0));

            button = findViewById(R.id.button_speed_10_minute);
            button.setText(String.format(Locale.getDefault(), "%01d",
                    10));
            button.setTextSize(35);
            button.setOnClickListener(new AlarmClickListener(this, 1));

            button = findViewById(R.id.button_speed_15_minute);
            button.setText(String.format(Locale.getDefault(), "%01d",
                    15));
            button.setTextSize(35);
            button.setOnClickListener(new AlarmClickListener(this, 2));

            cancelButton = findViewById(R.id.button_cancel);
            // progress overlay behind the button content
            cancelButton.progressView = new View(cancelButton.getContext());
            cancelButton.progressView.setAlpha(0.65f);
            cancelButton.progressView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Index 0 places the overlay under the button's other children.
            cancelButton.addView(cancelButton.progressView, 0);
            cancelButton.progressView.setBackgroundColor(cancelButton.accentColor);
            // The overlay stays hidden until startAlarm shows and animates it.
            cancelButton.progressView.setVisibility(View.INVISIBLE);
            cancelButton.setTextSize(20);
            cancelButton.setOnClickListener(new AlarmClickListener(this, 3));

            View viewAnimation = findViewById(R.id.bg_animation);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_gradually);
            viewAnimation.startAnimation(animation);
        } else {
            bindViews(R.layout.activity_home);

            alarmView = findViewById(R.id.alarm_view);

            button4 = findViewById(R.id.button_4);

            button1.setImageResource(R.drawable.bt_sleep_5_minute);
            button1.setOnclick(new AlarmCallback(this, 0));
            button2.setImageResource(R.drawable.bt_sleep_10_minute);
            button2.setOnclick(new AlarmCallback(this, 1));
            button3.setImageResource(R.drawable.bt_sleep_15_minute);
            button3.setOnclick(new AlarmCallback(this, 2));
            button4.setImageResource(R.drawable.nut_cancel_alarm);
            button4.setOnclick(new AlarmCallback(this, 3));
        }

        // The alarm is loaded only after the views it fills have been bound.
        loadAlarm();
        if (weatherLoader != null) {
            weatherLoader.refresh();
        }
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
        if (weatherView != null) {
            weatherView.updateWeather();
        }
    }

    @Override
    public final void startAlarm() {
        super.startAlarm();

        // With no reminder, the ringing alarm is highlighted by id in the list, item clicks are
        // disabled, and the list is shown asynchronously.
        if (TextUtils.isEmpty(alarm.reminder)) {
            if (alarmView != null) {
                alarmView.setEnableClickItem(false);
                long idAlarm = alarm.id;
                AlarmListAdapter adapter = alarmView.adapter;
                if (adapter != null) {
                    adapter.highlightActive = true;
                    adapter.highlightedId = idAlarm;
                }
                alarmView.showAlarmAsync(alarm);
            }
        } else {
            showReminder(alarm.reminder, 19f);
        }

        if (cancelButton != null) {
            long timeRemaining = 0;
            // If the snooze end time is still ahead, the remaining time runs to it; otherwise it
            // runs to durationStop.
            long endTime = AlarmService.snoozeEndTime > 0
                    ? (AlarmService.snoozeEndTime - System.currentTimeMillis())
                    : 0;
            if (endTime > 0) {
                timeRemaining = AlarmService.snoozeEndTime > 0
                        ? (AlarmService.snoozeEndTime - System.currentTimeMillis())
                        : 0;
            } else {
                timeRemaining = durationStop - System.currentTimeMillis();
            }
            // The overlay starts at the fraction of time already used. With a duration of 60,000
            // ms and 15,000 ms left, fromXDelta is 1 - 0.25 = 0.75, so the overlay grows from 75%
            // to full width over 15 s.
            float fromXDelta = 1 - (((float) timeRemaining) / duration);
            cancelButton.progressView.setVisibility(View.VISIBLE);
            Animation animation = new ScaleAnimation(
                    fromXDelta, 1,  // Start and end values for the X axis scaling
                    1f, 1f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.0f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.0f); // Pivot point of Y scaling
            animation.setFillAfter(true); // Needed to keep the result of the animation

            // Matching the animation length to the time left makes the overlay reach full width as
            // ringing ends.
            animation.setDuration(timeRemaining);
            cancelButton.progressView.startAnimation(animation);
        }
    }
}
