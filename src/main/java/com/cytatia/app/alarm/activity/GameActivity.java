/*
 * Ringing screen that pairs the alarm with a mini game. The level reached survives recreation
 * through the saved-state bundle, the maximum level is twice the lever_game setting, and progress
 * is shown as level/max. With lightStatusBar, a mute button and three animal buttons go through
 * GameClickListener and progress is text; otherwise number views and four buttons go through
 * GameDialogListener. In both layouts the game reports through an AlarmListItemHandler. The first
 * food's animator is paused and resumed with the activity.
 */
package com.cytatia.app.alarm.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.ButtonNumberView;
import com.cytatia.app.alarm.view.MiniGameView;
import com.cytatia.app.alarm.view.NumberView;

import app.ads.AlarmUtils;

import app.runtime.AlarmListItemHandler;

import app.alarm.events.AlarmRingActivity;
import app.alarm.events.GameClickListener;
import app.alarm.events.GameDialogListener;

import java.util.ArrayList;
import java.util.Locale;

import app.alarm.listener.FoodImageView;

public class GameActivity extends AlarmRingActivity {

    public MiniGameView miniGameView;
    public int level = 0; // số level đã giải
    public NumberView maxLevelNumberView;
    public NumberView levelNumberView;
    public AppCompatImageView volumeIcon;
    public AppCompatTextView pointsText;

    public int maxLevel;

    public static final int FLAG_DEFAULT_GAME = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The level is restored after recreation and defaults to 0.
            level = savedInstanceState.getInt("key_level_game", 0);
        }

        if (lightStatusBar) {
            setContentView(R.layout.activity_game_simple);
            weatherView = findViewById(R.id.weather_view);
            amPmText = weatherView.getTextAMPM();
            timeText = weatherView.getTextHourMinute();
            reminderText = findViewById(R.id.text_reminder);
            ButtonNumberView button = findViewById(R.id.button_mute);
            button.setOnClickListener(new GameClickListener(this, 0));
            volumeIcon = button.getIconView();
            volumeIcon.setVisibility(View.VISIBLE);

            button = findViewById(R.id.button_1);
            button.setIcon(R.drawable.ic_game_rabbit);
            button.setOnClickListener(new GameClickListener(this, 1));

            button = findViewById(R.id.button_2);
            button.setIcon(R.drawable.ic_game_bee);
            button.setOnClickListener(new GameClickListener(this, 2));

            button = findViewById(R.id.button_3);
            button.setIcon(R.drawable.ic_game_squirrel);
            button.setOnClickListener(new GameClickListener(this, 3));

            pointsText = findViewById(R.id.text_pont_game);

        } else {

            bindViews(R.layout.activity_game);

            levelNumberView = findViewById(R.id.number_level);
            maxLevelNumberView = findViewById(R.id.number_max_level);
            volumeIcon = findViewById(R.id.icon_volume);
            button4 = findViewById(R.id.button_4);

            button1.setOnclick(new GameDialogListener(this, 0));
            button2.setOnclick(new GameDialogListener(this, 1));
            button3.setOnclick(new GameDialogListener(this, 2));
            button4.setOnclick(new GameDialogListener(this, 3));
        }

        miniGameView = findViewById(R.id.mini_game_view);
        // The weather view is looked up again after either layout is set; for the home layout this
        // is the only lookup.
        weatherView = findViewById(R.id.weather_view);
        miniGameView.setOnListenerGame(new AlarmListItemHandler(this, 6));

        loadAlarm();
        if (weatherLoader != null) {
            weatherLoader.refresh();
        }
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
        if (weatherView != null) {
            if (alarm != null && !TextUtils.isEmpty(alarm.reminder)) {
                weatherView.setVisibility(View.GONE);
            } else {
                weatherView.updateWeather();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The game view is flagged as stopped once the activity is destroyed.
        miniGameView.stopped = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the first food's animator is paused here; the same one is resumed in onResume.
        ArrayList<FoodImageView> foods = miniGameView.foods;
        if (!foods.isEmpty()) {
            Animator animator = foods.get(0).animator;
            if (animator != null) {
                animator.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ArrayList<FoodImageView> foods = miniGameView.foods;
        if (!foods.isEmpty()) {
            Animator animator = foods.get(0).animator;
            if (animator != null) {
                animator.resume();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // The level is written before calling super so it is part of the saved state.
        outState.putInt("key_level_game", level);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCountdownTick(int step) {
        // The step picks the mute icon, and once it reaches 0 or below the game sound is unmuted.
        int iconRes = AlarmUtils.getMuteIcon(step);
        volumeIcon.setImageResource(iconRes);

        if (step <= 0) {
            miniGameView.setMute(false);
        }
    }

    @Override
    public final void startAlarm() {
        super.startAlarm();

        int gameLevel = alarmSettings.getInt("lever_game", 1);
        // For example, a lever_game of 3 gives a maximum of 6, and the default of 1 gives 2.
        maxLevel = 2 * gameLevel;
        miniGameView.setLevelMaxGame(maxLevel);
        // The restored level is applied after the maximum so the game view has both values.
        miniGameView.setLevelGame(level);

        if (lightStatusBar) {
            if (!TextUtils.isEmpty(alarm.reminder)) {
                showReminder(alarm.reminder, 19f);
                if (weatherView != null) {
                    weatherView.setVisibility(View.GONE);
                }
            }
        } else {
            // hiển thị lời chúc
            showGreeting();
        }
        updateLevelText();
        if (silentAlarm) {
            // The speaker icon reflects whether the alarm is silent.
            volumeIcon.setImageResource(R.drawable.icon_loa_lam_toan_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_icon_loa_lam_toan);
        }
    }

    public final void updateLevelText() {
        if (lightStatusBar) {
            // Both numbers are padded to two digits, so level 3 of 6 shows as "03/06".
            String text = String.format(Locale.getDefault(), "%02d/%02d", level, maxLevel);
            pointsText.setText(text);
        } else {
            maxLevelNumberView.setNumber(maxLevel);
            levelNumberView.setNumber(level);
        }
    }
}
