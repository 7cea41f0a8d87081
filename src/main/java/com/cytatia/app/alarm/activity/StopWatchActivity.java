/*
 * Runs a stopwatch or countdown screen around a StopWatchTimer whose progress and run flag are
 * kept in AlarmHelper preferences, so the count outlives the screen. onCreate settles the mode
 * from the saved type, which an intent-requested type can replace, then inflates one of two
 * layouts and hands its buttons to listener objects built with this activity. onPause freezes the
 * current value into preferences and, while the run flag is set, starts StopWatchService and, for
 * a countdown, books an exact alarm for its end. onResume stops that service if it is running and
 * cancels that alarm before resuming the timer. Weather readings appear only in the full layout.
 */
package com.cytatia.app.alarm.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.internal.ads.WeatherLoader;
import com.cytatia.app.alarm.ButtonActionBroadcastReceiver;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.service.RingtoneCountDownService;
import com.cytatia.app.alarm.service.StopWatchService;
import com.cytatia.app.alarm.view.ButtonAlarm;
import com.cytatia.app.alarm.view.ButtonNumberView;
import com.cytatia.app.alarm.view.IconWeatherView;
import com.cytatia.app.alarm.view.IconWindView;
import com.cytatia.app.alarm.view.LapView;
import com.cytatia.app.alarm.view.NumberView;

import app.alarm.listener.LapListAdapter;

import app.ads.AlarmUtils;
import app.ads.BoolCallback;
import app.ads.Callback;
import app.ads.SavedState;
import app.ads.StopWatchTimer;

import androidx.core.content.ContextCompat;

import controller.AlarmController;

import crash.CrashReporter;

import util.DialogUtils;

import app.alarm.prefs.AlarmHelper;

import result.ResultCallbacks;

import app.runtime.AlarmListItemHandler;

import screen.WindowHelper;

import app.alarm.events.BasePaddedActivity;
import app.alarm.events.StopWatchActionHandler;
import app.alarm.events.StopWatchCallbacks;
import app.alarm.events.StopWatchClickListener;
import app.alarm.events.StopWatchRunnable;
import app.alarm.events.StopWatchTouchListener;

/**
 * Stopwatch and countdown screen, built either as the simple layout or as the full layout with
 * clock digits and weather readings. Running state lives in AlarmHelper, so on pause the timer
 * is frozen into preferences and handed to StopWatchService. A running countdown also gets an
 * exact alarm for its end.
 */
public class StopWatchActivity extends BasePaddedActivity implements Callback, BoolCallback
{
    /**
     * Means that no type was requested: getIntExtra returns it when key_type_stopwatch is absent,
     * and the saved type is then kept.
     */
    public static final int DEFAULT_TYPE = 0;

    public View countDownIcon;
    public View runIcon;
    public View stopwatchIcon;
    public LapView lapView;

    // --- Lap reminder ---
    public int pendingHours = 0;
    public int pendingMinutes = 0;
    public int pendingSeconds = 0;
    /**
     * While true, the reminder content takes the lap list's place; every path that clears it hides
     * reminderContent and shows lapView again.
     */
    public boolean isReminderVisible = false;
    public View reminderContent;
    public AppCompatTextView reminderText;
    /**
     * A null value means no tick is queued, so a repeated cancelPendingTick does nothing.
     */
    public StopWatchRunnable tickRunnable;

    public SavedState alarmData;

    /**
     * registerForActivityResult must run before the activity is started, which is why both
     * launchers are created in field initializers.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResultCallbacks(21)
    );
    public IconWeatherView weatherIcon;
    public IconWindView windIcon;
    public NumberView windNumber;

    public NumberView humidityNumber;
    public NumberView temperatureNumber;
    public WeatherLoader weatherLoader;

    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new StopWatchCallbacks(this)
    );

    // Digital clock
    public NumberView hourNumber;
    public NumberView minuteNumber;
    public NumberView secondNumber;
    public StopWatchTimer stopWatchTimer;
    /**
     * Queue that tickRunnable is posted to; cancelPendingTick removes it from this same handler.
     */
    public final Handler handler = new Handler();
    /**
     * Saved mode, possibly replaced by the intent's type; it picks the timer icon and the settings
     * button's visibility, and decides whether onPause and onResume manage the end-of-countdown
     * alarm.
     */
    public boolean isCountDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        View contentLayout;
        View backgroundView;

        super.onCreate(savedInstanceState);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From Android 8.1 the lock-screen behaviour goes through WindowHelper; older releases only
        // have the window flags below.
        if (currentApiVersion >= Build.VERSION_CODES.O_MR1)
        {
            WindowHelper.showOverLockScreen(this);
            WindowHelper.wakeScreen(this);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // All persisted stopwatch state is read from and written to this helper's secondary
        // SharedPreferences.
        AlarmHelper appPreferences = AlarmHelper.getInstance(this);

        int typeStopwatch = DEFAULT_TYPE;
        Intent intent = getIntent();
        if (intent != null)
        {
            typeStopwatch = intent.getIntExtra("key_type_stopwatch", DEFAULT_TYPE);
        }
        // Both locals start from the saved type, so the comparison below can detect a mode switch
        // before isCountDownTimer is overwritten.
        boolean savedCountDownTimer = isCountDownTimer =
                ((SharedPreferences) appPreferences.secondary).getBoolean("type_count_down_timer", false);

        // A type requested by the intent (2 = countdown timer) replaces the saved one
        if (typeStopwatch != DEFAULT_TYPE)
        {
            // Any nonzero type other than 2 requests the plain stopwatch.
            boolean requestedCountDown = typeStopwatch == 2;
            if (savedCountDownTimer != requestedCountDown)
            {
                // On a mode switch the stored progress is reset: the run flag is cleared, the
                // start mark is set to 0 and the part is set to the saved countdown length. For
                // example, switching from stopwatch to countdown with no "time_count_down_timer"
                // stored gives a part of 1800000 ms, which is 30 minutes; switching to the
                // stopwatch gives 0.
                appPreferences.setRunTimer(false);
                long savedCountDownDuration = requestedCountDown
                        ? ((SharedPreferences) appPreferences.secondary).getLong("time_count_down_timer", 1800000L)
                        : 0L;
                appPreferences.saveLong("timer_millis_part_v2", savedCountDownDuration);
                appPreferences.saveLong("timer_millis_start_v2", 0L);
                appPreferences.saveBoolean("type_count_down_timer", requestedCountDown);
            }
            isCountDownTimer = requestedCountDown;
        }

        // --- Simple view ---
        if (lightStatusBar)
        {
            // Only this branch assigns hourMinuteSecondText and playPauseButton; the full layout
            // leaves them null, which is why every use of them is gated on lightStatusBar or a
            // null check.
            setContentView(R.layout.layout_stopwatch_simple);

            // Digital clock only
            hourMinuteSecondText = findViewById(R.id.text_hour_minute_second);

            // Play/Pause button
            playPauseButton = findViewById(R.id.button_play_pause);
            playPauseButton.setOnTouchListener(
                    new StopWatchTouchListener(this, 0)
            );
            playPauseButton.setColorIcon(AlarmUtils.getAccentColor(this));
            setPlayPauseIcon(false);

            // Clear button
            ButtonNumberView clearButton = findViewById(R.id.button_clear);
            clearButton.setIcon(R.drawable.ic_delete);
            clearButton.setOnClickListener(
                    new StopWatchClickListener(this, 0)
            );

            // Lap button
            ButtonNumberView lapButton = findViewById(R.id.button_lap);
            lapButton.setIcon(R.drawable.ic_lap);
            lapButton.setOnTouchListener(
                    new StopWatchTouchListener(this, 1)
            );

            // Setting button
            ButtonNumberView settingButton = findViewById(R.id.button_setting);
            settingButton.setIcon(R.drawable.ic_setting_stype);
            settingButton.setOnClickListener(
                    new StopWatchClickListener(this, 1)
            );

            // Show setting button only for timer mode
            if (isCountDownTimer)
            {
                settingButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // --- Full view ---
            setContentView(R.layout.activity_stop_watch);

            backgroundView = findViewById(R.id.background_color);

            contentLayout = findViewById(R.id.content_layout);
            new AlarmController(this, 26).applyTo(contentLayout);

            // Digital clock
            hourNumber = findViewById(R.id.number_hour);
            minuteNumber = findViewById(R.id.number_minute);
            secondNumber = findViewById(R.id.number_second);

            weatherIcon = findViewById(R.id.icon_weather);
            windIcon = findViewById(R.id.icon_wind);
            windNumber = findViewById(R.id.number_view_wind);
            humidityNumber = findViewById(R.id.number_view_humidity);
            temperatureNumber = findViewById(R.id.number_view_temperature);

            // Wind, temperature units
            AppCompatImageView windIconUnit = findViewById(R.id.icon_unit_wind);
            AppCompatImageView temperatureIconUnit = findViewById(R.id.icon_unit_temperature);
            windIconUnit.setImageResource(AlarmUtils.getSpeedUnitIcon(this));

            // A true value, which is also the default, selects the icon_do_c unit icon; false
            // selects icon_do_f.
            boolean celsius = ((SharedPreferences) appPreferences.secondary).getBoolean("doc_dof", true);
            temperatureIconUnit.setImageResource(celsius ? R.drawable.icon_do_c : R.drawable.icon_do_f);

            // Fills the weather views from the stored readings at once, before weatherLoader,
            // created at the end of onCreate, refreshes them.
            onCompleted();
            // The screen colour comes from "color_screen", with a fixed fallback when none is
            // stored.
            backgroundView.setBackgroundColor(((SharedPreferences) appPreferences.secondary).getInt("color_screen", -8082298));

            ButtonAlarm button4 = findViewById(R.id.button_4);
            button4.setOnclickDown(new StopWatchActionHandler(this, 1));

            // Initial clock display
            hourNumber.setNumber(0);
            minuteNumber.setNumber(0);
            secondNumber.setNumber(0);

            ButtonAlarm button2 = findViewById(R.id.button_2);
            button2.setOnclick(new StopWatchActionHandler(this, 2));

            ButtonAlarm button3 = findViewById(R.id.button_3);
            button3.setOnclickDown(new StopWatchActionHandler(this, 3));

            ButtonAlarm button5 = findViewById(R.id.button_5);
            button5.setOnclick(new StopWatchActionHandler(this, 4));

            ButtonAlarm button1 = findViewById(R.id.button_1);
            button1.setOnclick(new StopWatchActionHandler(this, 0));

            View parentView = findViewById(R.id.main_window);
            setPadding(parentView);

            // POST_NOTIFICATIONS exists only from Android 13, and the dialog is shown only in the
            // full layout.
            if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU)
            {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                {
                    DialogUtils.showPermissionDialog(
                            this,
                            new AlarmListItemHandler(this, 10)
                    );
                }
            }
        }

        // --- Common views (both full and simple) ---
        reminderContent = findViewById(R.id.content_reminder);
        reminderText = findViewById(R.id.text_reminder);
        lapView = findViewById(R.id.lap_view);
        runIcon = findViewById(R.id.icon_run);
        stopwatchIcon = findViewById(R.id.icon_stopwatch);
        countDownIcon = findViewById(R.id.icon_count_down_timer);
        // The timer is built after the icons and lap view are found, and showTimerIcon uses the
        // mode that already includes any intent override.
        stopWatchTimer = new StopWatchTimer(this);
        stopWatchTimer.listener = new StopWatchCallbacks(this);
        showTimerIcon(isCountDownTimer);
        weatherLoader = new WeatherLoader(this, this);
        weatherLoader.refresh();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        StopWatchTimer timer = stopWatchTimer;
        // The released flag is set before stop.
        timer.released = true;
        timer.stop();
        weatherLoader.stop();

        SharedPreferences.Editor editor = ((SharedPreferences) AlarmHelper.getInstance(this).secondary).edit();
        // The lap list is written as a JSON string; apply() commits it asynchronously.
        editor.putString("jonson_time_lap", lapView.getStringJsonList());
        editor.apply();
        stopRingtoneService();
    }

    @Override
    public final void onPause()
    {
        AlarmManager alarmManager;
        super.onPause();
        StopWatchTimer timer = stopWatchTimer;
        // The running value is frozen: millisPart takes the current reading and millisStart is
        // zeroed, so the stored state no longer depends on the wall clock until the timer is
        // started again.
        timer.stop();
        timer.millisPart = timer.getTimeMillis();
        timer.millisStart = 0L;
        timer.saveTimeMillis();
        timer.saveTotalLaps();

        AlarmHelper appPreferences = AlarmHelper.getInstance(this);
        boolean timerRunning = ((SharedPreferences) appPreferences.secondary).getBoolean("is_run_timer", false);
        // A paused or reset timer needs neither the background service nor the end alarm.
        if (!timerRunning)
        {
            return;
        }

        // Schedule the end of the countdown while the screen is not shown
        if (isCountDownTimer)
        {
            Context context = getApplicationContext();
            alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            long remainingTime = stopWatchTimer.getTimeMillis();
            // Below Android 12 exact alarms need no permission; from Android 12 the alarm is
            // skipped when canScheduleExactAlarms is false, and the service below is started
            // anyway.
            if ((alarmManager != null) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || alarmManager.canScheduleExactAlarms()))
            {
                // For a countdown, getTimeMillis is treated as the time left. For example, 90000
                // ms left at pause fires the broadcast 90 seconds from now.
                long triggerAtMillis = System.currentTimeMillis() + remainingTime;
                Intent intent = new Intent(context, ButtonActionBroadcastReceiver.class);
                intent.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
                intent.putExtra("key_action", 3);
                // Request code 12 and the same action and receiver let onResume rebuild a matching
                // PendingIntent to cancel this alarm.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, PendingIntent.getBroadcast(context, 12, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }

        // From Android 8, startForegroundService is required to start a service from the
        // background; a failure to start is only reported to CrashReporter and does not stop the
        // pause.
        try
        {
            Intent intent = new Intent(this, StopWatchService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                ContextCompat.startForegroundService(this, intent);
            }
            else
            {
                startService(intent);
            }
        }
        catch (Exception e)
        {
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public final void onResume()
    {
        AlarmManager alarmManager;
        super.onResume();
        // The running flag is cleared here before stopService.
        if (StopWatchService.running)
        {
            StopWatchService.running = false;
            stopService(new Intent(this, StopWatchService.class));
        }
        // The timer resumes from the state that onPause saved.
        stopWatchTimer.resume();

        if (isCountDownTimer)
        {
            AlarmHelper appPreferences = AlarmHelper.getInstance(this);
            boolean timerRunning = ((SharedPreferences) appPreferences.secondary).getBoolean("is_run_timer", false);
            if (timerRunning)
            {
                Context context = getApplicationContext();
                alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                if (alarmManager != null)
                {
                    Intent intent = new Intent(context, ButtonActionBroadcastReceiver.class);
                    intent.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
                    intent.putExtra("key_action", 3);
                    // This PendingIntent matches the one set in onPause by request code, receiver
                    // and action, so the end-of-countdown broadcast is withdrawn while the screen
                    // is shown again.
                    alarmManager.cancel(PendingIntent.getBroadcast(context, 12, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
        }
    }

    /**
     * BoolCallback's result is ignored.
     */
    @Override
    public final void onResult(boolean value)
    {

    }

    /**
     * Refreshes the weather views from preferences; onCreate calls it directly, and it is also
     * this activity's Callback method, with the activity itself handed to WeatherLoader.
     */
    @Override
    public final void onCompleted()
    {
        if (lightStatusBar)
        {
            // Weather views are not part of the simple view
            return;
        }

        AlarmHelper appPreferences = AlarmHelper.getInstance(this);
        SharedPreferences preferences = (SharedPreferences) appPreferences.secondary;

        weatherIcon.setImageWeather(preferences.getString("weather_ic", "0"));
        windIcon.setWind(preferences.getFloat("float_wind", -1.0f));

        // Each reading has its own "no value" sentinel: a negative wind speed or humidity (missing
        // humidity defaults to -1) and a temperature of -1000 or lower all blank the digits
        // through resetDigits instead of showing a number.
        int windSpeed = appPreferences.getWindSpeed();
        if (windSpeed < 0)
        {
            windNumber.resetDigits();
        }
        else
        {
            windNumber.setThirdDecreaseNumber(windSpeed);
        }

        int humidity = preferences.getInt("id_humidity", -1);
        if (humidity < 0)
        {
            humidityNumber.resetDigits();
        }
        else
        {
            humidityNumber.setThirdDecreaseNumber(humidity);
        }

        int temperature = appPreferences.getTemperature();
        if (temperature <= -1000)
        {
            temperatureNumber.resetDigits();
        }
        else
        {
            temperatureNumber.setThirdDecreaseNumber(temperature);
        }
    }

    /**
     * Start blink animation on digital clock
     */
    public final void startBlinkAnimation()
    {
        // One Animation instance is started on all three digit views.
        android.view.animation.Animation blinkAnim = AnimationUtils.loadAnimation(this, R.anim.animation_blink_countdown);
        if (lightStatusBar)
        {
            hourMinuteSecondText.startAnimation(blinkAnim);
        }
        else
        {
            hourNumber.startAnimation(blinkAnim);
            minuteNumber.startAnimation(blinkAnim);
            secondNumber.startAnimation(blinkAnim);
        }
    }

    /**
     * Cancel pending reminder tick
     */
    public final void cancelPendingTick()
    {
        if (tickRunnable != null)
        {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    /**
     * Reset stopwatch and clear the laps
     */
    public final void resetStopWatch()
    {
        // The in-memory lap list is cleared and the adapter redrawn; the saved JSON copy is
        // replaced only when onDestroy writes it.
        LapListAdapter lapAdapter = lapView.lapAdapter;
        lapAdapter.laps.clear();
        lapAdapter.notifyDataSetChanged();

        StopWatchTimer timer = stopWatchTimer;
        timer.finished = false;
        timer.stop();
        timer.millisStart = 0L;
        // A countdown resets to its full length and a stopwatch to zero; for example, a countdown
        // with a duration of 1800000 ms shows 30:00 again.
        timer.millisPart = timer.countDown ? timer.duration : 0L;
        timer.saveTimeMillis();
        // The run flag is cleared through the timer's own context, so onPause will neither start
        // the service nor set an alarm.
        AlarmHelper.getInstance(timer.context).setRunTimer(false);
        timer.saveTotalLaps();

        // Clear blink animation
        if (lightStatusBar)
        {
            hourMinuteSecondText.clearAnimation();
        }
        else
        {
            hourNumber.clearAnimation();
            minuteNumber.clearAnimation();
            secondNumber.clearAnimation();
        }
        cancelPendingTick();

        // Hide reminder if showing
        if (isReminderVisible)
        {
            isReminderVisible = false;
            reminderContent.setVisibility(View.GONE);
            lapView.setVisibility(View.VISIBLE);
        }

        // Resetting also silences a countdown ringtone that is still playing.
        stopRingtoneService();
    }

    /**
     * Record a lap at the current time
     */
    public final void recordLap()
    {
        // If the countdown has finished, clear its effects
        if (stopWatchTimer.finished)
        {
            stopWatchTimer.resetFinished();

            // Clear blink animation
            if (lightStatusBar)
            {
                hourMinuteSecondText.clearAnimation();
            }
            else
            {
                hourNumber.clearAnimation();
                minuteNumber.clearAnimation();
                secondNumber.clearAnimation();
            }
            cancelPendingTick();

            // Hide reminder overlay if showing
            if (isReminderVisible)
            {
                isReminderVisible = false;
                reminderContent.setVisibility(View.GONE);
                lapView.setVisibility(View.VISIBLE);
            }
        }

        // Add lap at current time on top of the list
        long lapTime = stopWatchTimer.getTimeMillis();
        LapListAdapter lapAdapter = lapView.lapAdapter;
        // Laps are kept newest first at index 0, and scrolling to position 0 keeps the new lap in
        // view.
        lapAdapter.laps.add(0, lapTime);
        lapAdapter.notifyItemInserted(0);
        lapView.layoutManager.scrollToPosition(0);

        stopRingtoneService();

        // Cancel any pending reminder tick
        cancelPendingTick();
    }

    /**
     * Toggle start/stop
     */
    public final void toggleStartStop()
    {
        // If the countdown has finished, clear its effects
        if (stopWatchTimer.finished)
        {
            stopWatchTimer.resetFinished();

            // Clear blink animation
            if (lightStatusBar)
            {
                hourMinuteSecondText.clearAnimation();
            }
            else
            {
                hourNumber.clearAnimation();
                minuteNumber.clearAnimation();
                secondNumber.clearAnimation();
            }
            cancelPendingTick();

            // Hide reminder overlay if showing
            if (isReminderVisible)
            {
                isReminderVisible = false;
                reminderContent.setVisibility(View.GONE);
                lapView.setVisibility(View.VISIBLE);
            }
        }

        StopWatchTimer timer = stopWatchTimer;
        boolean finished = timer.finished;
        ContextWrapper context = timer.context;
        if (finished)
        {
            timer.resetFinished();
        }

        // Stopping follows the same freeze steps as onPause, with the run flag cleared first.
        if (timer.running)
        {
            AlarmHelper.getInstance(context).setRunTimer(false);
            timer.stop();
            timer.millisPart = timer.getTimeMillis();
            timer.millisStart = 0L;
            timer.saveTimeMillis();
            timer.saveTotalLaps();
        }
        else
        {
            // The run flag is set before start, so a pause that comes right after still sees a
            // running timer.
            AlarmHelper.getInstance(context).setRunTimer(true);
            timer.start();
        }

        // Stop ringtone playing
        stopRingtoneService();
    }

    /**
     * Set play/pause icon (for simple view)
     */
    public final void setPlayPauseIcon(boolean isRunning)
    {
        // Only the simple layout has this button, so in the full layout the call does nothing.
        if (playPauseButton != null)
        {
            playPauseButton.setIcon(isRunning ? R.drawable.ic_stopwatch_pause : R.drawable.ic_stopwatch_play);
        }
    }

    // Simple view components
    public AppCompatTextView hourMinuteSecondText;
    public ButtonNumberView playPauseButton;

    /**
     * Show timer icon
     */
    public final void showTimerIcon(boolean countDownTime)
    {
        // INVISIBLE rather than GONE keeps both icons' space in the layout, so switching modes
        // does not shift other views.
        stopwatchIcon.setVisibility(countDownTime ? View.INVISIBLE : View.VISIBLE);
        countDownIcon.setVisibility(countDownTime ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stop countdown ringtone service if running
     */
    public final void stopRingtoneService()
    {
        // The static running flag is checked first.
        if (RingtoneCountDownService.running)
        {
            stopService(new Intent(this, RingtoneCountDownService.class));
        }
    }
}
