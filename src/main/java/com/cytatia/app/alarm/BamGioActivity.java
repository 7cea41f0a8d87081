/*
 * Runs a full-screen stopwatch and countdown timer that can show over the lock screen, with six
 * lap rows, click sounds, vibration and a weather readout drawn from digit images. A single
 * Runnable on the main-thread Handler recomputes the elapsed time from a start timestamp plus a
 * banked buffer. It splits that time into hours, minutes, seconds and hundredths held in shared
 * fields, and updateDisplay redraws only the parts that changed. Five touch listeners start,
 * pause, lap, clear or leave the screen, and each press first calls stopBlink, which stops
 * ServiceCountdown. When the activity stops with the timer running, the timer state goes to
 * AppPrefs and ServiceCountdown is started; onResume reads that state back and restarts the
 * Runnable, so the time spent away is counted.
 */
package com.cytatia.app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ads.ConsentManager;
import com.cytatia.app.alarm.fragment.CountdownDialog;

/**
 * The StopwatchListener callbacks switch the mode and set the countdown length, and the
 * WeatherListener callback passes a new reading to showWeather and setWeatherIcon.
 */
public class BamGioActivity extends AppCompatActivity implements WeatherListener, StopwatchListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Set to true in onCreate and to false in onDestroy; being static, it is shared by every
     * instance and can be read without a reference to the activity.
     */
    public static boolean isActive;
    /**
     * sound_on and vibrate_on are loaded from AppPrefs in onCreate and gate playSound. blinking is
     * true only between startBlink and stopBlink, so stopBlink clears the colon animations only
     * once.
     */
    public boolean sound_on = false, vibrate_on, blinking;
    /**
     * The time parts on display. The runnable, showTime and the reset paths write them, and
     * updateDisplay and addLap read them. miliseconds holds hundredths of a second, 0 to 99,
     * because every writer divides the millisecond remainder by 10.
     */
    public int hours, minutes = 0, seconds = 0, miliseconds = 0;
    /**
     * true selects countdown mode and false selects stopwatch mode; the value is stored under
     * "b_dem_nguoc" and is changed by launch extras and by onModeChanged.
     */
    public boolean b_dem_nguoc = false;
    /**
     * Fragment tag under which CountdownDialog is shown.
     */
    public final String S_FRAGMENT_SET_TIME = "fragmentSetCountdown";

    public View.OnTouchListener alarmTouch, countdownTouch, clearTouch, lapTouch, startStopTouch;
    public ImageView ivAdemNguoc, ivClear, ivALap, ivBPlayStop, ivSwitchAlarm, imgRun;
    public ImageView imgDongHoCatG, imgBamGioG;
    public ImageView imgMiLiGiayHangTram, imgMiLiGiayChuc, imgGiayHangChuc, imgGiayHangDonVi, imgPhutChuc, imgPhutDonVi, imgGioChuc, imgGioDonVi;
    public ImageView imgHaiCham1, imgHaiCham2, imgHaiCham3;
    public FrameLayout vgAds;
    public LinearLayout vgHLap1, vgHLap2, vgHLap3, vgHLap4, vgHLap5, vgHLap6;
    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;

    /**
     * Created while the activity is constructed on the main thread, so the runnable and every view
     * update it makes run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * The last drawn value of each time part. updateDisplay compares against these, and showTime
     * sets them to -1 to force a full redraw. They start at 0, so a part that is zero is not drawn
     * until some other value has been shown.
     */
    public int hours_pre, minutes_pre, miliseconds_pre, seconds_pre;
    /**
     * StartTime is the wall-clock time of the last start or resume, and TimeBuff is the elapsed
     * time banked before it. MillisecondTime is the time since StartTime, and UpdateTime is their
     * sum, the total elapsed time.
     */
    public long MillisecondTime = 0L, StartTime = 0L, TimeBuff = 0L, UpdateTime = 0L;
    public AdManager3 weatherUpdater;
    /**
     * Countdown length in milliseconds, read from "time_countdown" in onCreate or set by
     * onCountdownUpdated.
     */
    public long countdown = 0L;
    /** True while the stopwatch/countdown runnable is scheduled. */
    public boolean timerRunning = false;
    /** While true the runnable keeps rescheduling itself. */
    public boolean keepRunning = true;
    /**
     * Index, 0 to 5, of the lap row that addLap fills next; 0 also tells lapTouch to hide all rows
     * before it writes.
     */
    public int lapIndex = 0;
    /**
     * Guards startBlink so that a finished countdown starts the ringtone service only once. It is
     * cleared on ACTION_UP of the start/stop and lap buttons.
     */
    public boolean alarmStarted = false;

    /**
     * Read in onCreate and used by showWeather; false converts the temperature to Fahrenheit and
     * shows the Fahrenheit icon.
     */
    public boolean useCelsius;

    /**
     * Each run recomputes the time from the clock instead of adding a fixed step, so late or
     * uneven runs cause no drift. In stopwatch mode the parts come from UpdateTime, and in
     * countdown mode from countdown minus UpdateTime.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MillisecondTime = System.currentTimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            if (b_dem_nguoc) {
                // Example: countdown 90000 and UpdateTime 15250 give remaining 74750, so
                // totalSeconds is 74 and totalMinutes 1. That yields hours 0, minutes 1, seconds
                // 14 and miliseconds 750 / 10 = 75.
                long remaining = countdown - UpdateTime;
                long totalSeconds = remaining / 1000L;
                int totalMinutes = (int) (totalSeconds / 60L);
                hours = totalMinutes / 60;
                minutes = totalMinutes % 60;
                seconds = (int) totalSeconds % 60;
                miliseconds = (int) (remaining % 1000L) / 10;
                // The countdown ends once 200 ms or less remain, which includes any negative
                // value. The display is zeroed, startBlink runs, TimeBuff is reset for the next
                // run, and keepRunning false stops the reposting below.
                if (remaining <= 200L) {
                    // countdown finished
                    keepRunning = false;
                    hours = 0;
                    minutes = 0;
                    seconds = 0;
                    miliseconds = 0;
                    startBlink();
                    imgRun.setImageDrawable(null);
                    TimeBuff = 0L;
                    timerRunning = false;
                }
            } else {
                // Example: UpdateTime 3723456 gives 3723 seconds and 62 minutes, so hours is 1,
                // minutes 2, seconds 3 and miliseconds 456 / 10 = 45.
                hours = (int) (UpdateTime / 1000L / 60L) / 60;
                minutes = (int) (UpdateTime / 1000L / 60L) % 60;
                seconds = (int) (UpdateTime / 1000L) % 60;
                miliseconds = (int) (UpdateTime % 1000L) / 10;
            }
            updateDisplay();
            // With a zero delay the runnable runs again as soon as the message queue reaches it,
            // so the display refreshes as often as the main thread allows.
            if (keepRunning) {
                handler.postDelayed(this, 0L);
                timerRunning = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView. Below, API 27 and later use the Activity
        // lock-screen methods, and older versions use the equivalent window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isActive = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_bam_gio);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // initViews must run before the background switch, timerCountdown and setupTouchListeners,
        // because all of them use the view fields it fills.
        initViews();
        // Sound and vibration default to on when nothing is stored.
        sound_on = AppPrefs.getInstance(this).getBoolean("sound", true);
        vibrate_on = AppPrefs.getInstance(this).getBoolean("vibrate", true);
        b_dem_nguoc = AppPrefs.getInstance(this).getBoolean("b_dem_nguoc", false);

        // true = Celsius, false = Fahrenheit
        useCelsius = AppPrefs.getInstance(this).getBoolean("doc_dof", true);
        // The temperature default of 100 is above the limit in showWeather, so without a stored
        // reading no weather digits are drawn.
        showWeather(AppPrefs.getInstance(this).getInt("temperature", 100), AppPrefs.getInstance(this).getFloat("float_wind", 0.0F), AppPrefs.getInstance(this).getInt("id_humidity", 0));
        // The stored icon code defaults to "03d", and setWeatherIcon maps it to a drawable.
        String icon = AppPrefs.getInstance(this).getString("weather_ic", "03d");
        setWeatherIcon(icon);

        ConstraintLayout lM = findViewById(R.id.screen_color);
        int color = AppPrefs.getInstance(this).getInt("color_screen", ContextCompat.getColor(this, R.color.color_screen_1));
        lM.setBackgroundColor(color);
        View bg = findViewById(R.id.background);
        // Styles 1 and 5 both pick the black pair, and any value not listed, including the default
        // 2, picks the pair under default. Each case sets both the screen background and the
        // matching ad container background.
        int style = AppPrefs.getInstance(this).getInt("launch", 2);
        switch (style) {
            case 1:
                bg.setBackgroundResource(R.drawable.bg_black);
                vgAds.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 4:
                bg.setBackgroundResource(R.drawable.bg_nhom_xuoc);
                vgAds.setBackgroundResource(R.drawable.bg_nhom_xuoc_ad);
                break;
            case 5:
                bg.setBackgroundResource(R.drawable.bg_black);
                vgAds.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 3:
                bg.setBackgroundResource(R.drawable.bg_pink);
                vgAds.setBackgroundResource(R.drawable.bg_pink_ad);
                break;
            case 6:
                bg.setBackgroundResource(R.drawable.bg_go_den);
                vgAds.setBackgroundResource(R.drawable.bg_go_den_ad);
                break;
            default:
                bg.setBackgroundResource(R.drawable.bg_go);
                vgAds.setBackgroundResource(R.drawable.bg_go_ad);
                break;
        }

        // The ad container is hidden right after its background is set.
        vgAds.setVisibility(View.GONE);

        // AdManager3 is built with this activity and loaded here, and destroyed in onDestroy.
        weatherUpdater = new AdManager3(this);
        weatherUpdater.load();
        countdown = AppPrefs.getInstance(this).getLong("time_countdown", 0L);
        // A "key_extra" of "stopwhat" or "Timer" overrides the mode just read and writes it back,
        // so later launches keep it. Both also store false under "alarm_stopwhat", the key the
        // alarm button sets to true. Any other value leaves the stored mode as it is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String name_key = extras.getString("key_extra", "no");
            if ("stopwhat".equals(name_key)) {
                this.b_dem_nguoc = false;
                AppPrefs.getInstance(this).putBoolean("b_dem_nguoc", this.b_dem_nguoc);
                AppPrefs.getInstance(this).putBoolean("alarm_stopwhat", false);
            } else if ("Timer".equals(name_key)) {
                AppPrefs.getInstance(this).putBoolean("b_dem_nguoc", true);
                AppPrefs.getInstance(this).putBoolean("alarm_stopwhat", false);
                this.b_dem_nguoc = true;
            }
        }
        // Only the mode icon and, in countdown mode, the full countdown are drawn here; the timer
        // itself starts only on a button press or in onResume.
        if (this.b_dem_nguoc) timerCountdown(); else stopWhat();
        setupTouchListeners();
        ConsentManager.getInstance(this);
    }

    private void stopWhat() {
        imgBamGioG.setImageResource(R.drawable.ic_stop_what);
    }

    /**
     * showTime resets the last-drawn values, so all four parts of the stored countdown are drawn.
     */
    private void timerCountdown() {
        imgDongHoCatG.setImageResource(R.drawable.ic_countdowntimer);
        showTime(countdown);
    }

    /**
     * Binds the display, lap-row and button views and gives the five buttons their images. Every
     * field set here is later used without a null check, so the layout must contain each id.
     */
    public final void initViews() {
        imgRun = findViewById(R.id.imageViewRun);
        imgDongHoCatG = findViewById(R.id.imageViewDongHoCat);
        ivAdemNguoc = findViewById(R.id.imageViewDemNguoc);
        imgBamGioG = findViewById(R.id.imageViewBamGio);
        imgHaiCham1 = findViewById(R.id.imageViewHaiCham1);
        imgHaiCham2 = findViewById(R.id.imageViewHaiCham2);
        imgHaiCham3 = findViewById(R.id.imageViewHaiCham3);

        vgHLap1 = findViewById(R.id.lineLap1); vgHLap2 = findViewById(R.id.lineLap2);
        vgHLap3 = findViewById(R.id.lineLap3); vgHLap4 = findViewById(R.id.lineLap4);
        vgHLap5 = findViewById(R.id.lineLap5); vgHLap6 = findViewById(R.id.lineLap6);

        imgMiLiGiayHangTram = findViewById(R.id.imageViewMiNiGiayHangTramBG);
        ivClear = findViewById(R.id.imageViewClearBG);
        ivBPlayStop = findViewById(R.id.imageViewPlayBG);
        ivALap = findViewById(R.id.imageViewLapBG);
        imgGioChuc = findViewById(R.id.imageViewGioChucBG);
        imgGioDonVi = findViewById(R.id.imageViewGioDonViBG);
        imgPhutChuc = findViewById(R.id.imageViewPhutChucBG);
        imgPhutDonVi = findViewById(R.id.imageViewPhutDonViBG);
        imgGiayHangChuc = findViewById(R.id.imageViewGiayHangChucBG);
        imgGiayHangDonVi = findViewById(R.id.imageViewGiayDonViBG);
        imgMiLiGiayChuc = findViewById(R.id.imageViewMiNiGiayChucBG);
        ivSwitchAlarm = findViewById(R.id.imageViewSwichtAlarmBG);

        vgAds = findViewById(R.id.View_ADS);

        ivSwitchAlarm.setImageResource(R.drawable.nut_alarm);
        ivAdemNguoc.setImageResource(R.drawable.nut_dem_nguoc);
        ivClear.setImageResource(R.drawable.nut_clear);
        ivALap.setImageResource(R.drawable.nut_lay_gio);
        ivBPlayStop.setImageResource(R.drawable.nut_play_stop);
    }

    /**
     * Builds the five button listeners and attaches them. Each one returns true, which claims the
     * gesture so that the view also receives ACTION_UP. The press tint is set on ACTION_DOWN and
     * removed on ACTION_UP.
     */
    public final void setupTouchListeners() {
        // Countdown button: stops a finished countdown's blink and service, plays the click, and
        // on release opens CountdownDialog.
        countdownTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopBlink();
                        ivAdemNguoc.setColorFilter(ContextCompat.getColor(BamGioActivity.this, R.color.colorTintBT));
                        playSound();
                        break;

                    case MotionEvent.ACTION_UP:
                        ivAdemNguoc.setColorFilter(null);
                        showCountdownDialog();
                        break;
                }
                return true;
            }
        };
        startStopTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopBlink();
                        ivBPlayStop.setColorFilter(ContextCompat.getColor(BamGioActivity.this, R.color.colorTintBT));
                        // Start: StartTime is reset while TimeBuff keeps the time banked at the
                        // last pause, so the runnable continues from that total. Example: if the
                        // timer was paused at 12000 ms and restarted 3000 ms ago, UpdateTime is
                        // 15000.
                        if (!timerRunning) {
                            keepRunning = true;
                            StartTime = System.currentTimeMillis();
                            handler.postDelayed(runnable, 0L);
                            imgRun.setImageResource(R.drawable.icon_run);
                        } else {
                            // Pause: banking UpdateTime lets the next start continue from it, and
                            // removeCallbacks drops the pending post so no tick arrives
                            // afterwards.
                            keepRunning = false;
                            TimeBuff = UpdateTime;
                            handler.removeCallbacks(runnable);
                            timerRunning = false;
                            imgRun.setImageDrawable(null);
                        }
                        playSound();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Releasing this button re-arms startBlink for the next countdown end.
                        alarmStarted = false;
                        ivBPlayStop.setColorFilter(null);
                        break;
                }
                return true;
            }
        };
        // Alarm button: stores true under "alarm_stopwhat", then on release stops the timer, opens
        // MainActivity with a "rating" extra and finishes.
        alarmTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopBlink();
                        AppPrefs.getInstance(BamGioActivity.this).putBoolean("alarm_stopwhat", true);
                        ivSwitchAlarm.setColorFilter(ContextCompat.getColor(BamGioActivity.this, R.color.colorTintBT));
                        playSound();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Stopping here leaves timerRunning false, so the onStop that follows finish
                        // does not hand a timer to the service.
                        if (timerRunning) {
                            keepRunning = false;
                            handler.removeCallbacks(runnable);
                            timerRunning = false;
                        }
                        ivSwitchAlarm.setColorFilter(null);
                        Intent intent = new Intent(BamGioActivity.this, MainActivity.class);
                        intent.putExtra("rating", true);
                        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
                        // removes the activities above it instead of stacking a new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
                return true;
            }
        };
        // Clear: stops the timer, resets the display to the full countdown or to zero, zeroes
        // TimeBuff, hides every lap row and restarts lap numbering at row 1.
        clearTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopBlink();
                        ivClear.setColorFilter(ContextCompat.getColor(BamGioActivity.this, R.color.colorTintBT));
                        if (timerRunning) {
                            keepRunning = false;
                            handler.removeCallbacks(runnable);
                            timerRunning = false;
                        }
                        // In countdown mode the reset target is the full countdown, drawn through
                        // showTime. In stopwatch mode the parts are zeroed and drawn through
                        // updateDisplay, which redraws only the parts that were not already zero.
                        if (b_dem_nguoc) {
                            showTime(countdown);
                        } else {
                            hours = 0;
                            seconds = 0;
                            miliseconds = 0;
                            minutes = 0;
                            updateDisplay();
                        }
                        TimeBuff = 0L;
                        clearLap();
                        lapIndex = 0;
                        // Resource id 0 clears the running-indicator image.
                        imgRun.setImageResource(0);
                        playSound();
                        break;

                    case MotionEvent.ACTION_UP:
                        ivClear.setColorFilter(null);
                        break;
                }
                return true;
            }
        };
        // Lap: records the current time parts in the next lap row; unlike start/stop, it never
        // pauses a running timer.
        lapTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopBlink();
                        ivALap.setColorFilter(ContextCompat.getColor(BamGioActivity.this, R.color.colorTintBT));
                        // A lap press also starts a stopped timer. timerRunning only becomes true when
                        // the runnable first runs.
                        if (!timerRunning) {
                            keepRunning = true;
                            StartTime = System.currentTimeMillis();
                            handler.postDelayed(runnable, 0L);
                            imgRun.setImageResource(R.drawable.icon_run);
                        }
                        // lapIndex is 0 both before the first lap and after the sixth row has been
                        // filled. So the seventh press hides all six rows and starts again at row
                        // 1.
                        if (lapIndex == 0) {
                            clearLap();
                        }
                        // addLap runs before the runnable just posted has run, so a lap pressed on
                        // a stopped timer records the values already in the fields.
                        addLap();
                        break;

                    case MotionEvent.ACTION_UP:
                        alarmStarted = false;
                        ivALap.setColorFilter(null);
                        break;
                }
                return true;
            }
        };
        ivAdemNguoc.setOnTouchListener(countdownTouch);
        ivSwitchAlarm.setOnTouchListener(alarmTouch);
        ivClear.setOnTouchListener(clearTouch);
        ivALap.setOnTouchListener(lapTouch);
        ivBPlayStop.setOnTouchListener(startStopTouch);
    }

    /**
     * The new length is stored in either mode but shown only in countdown mode. There a running
     * countdown is stopped and TimeBuff cleared, so the next start counts down from the new
     * length.
     */
    @Override
    public void onCountdownUpdated(long countdownMillis) {
        this.countdown = countdownMillis;
        if (b_dem_nguoc) {
            showTime(countdownMillis);
            TimeBuff = 0L;

            if (timerRunning) {
                keepRunning = false;
                handler.removeCallbacks(runnable);
                timerRunning = false;
                imgRun.setImageResource(0);
            }
        }
    }

    /**
     * Switches the mode, swaps the mode icons, stops any running timer, and resets the display and
     * TimeBuff, so a mode change always leaves a stopped timer at its start value. Lap rows are
     * left as they are.
     */
    @Override
    public void onModeChanged(boolean isTimerMode) {
        if (isTimerMode) {
            b_dem_nguoc = true;
            imgDongHoCatG.setImageResource(R.drawable.ic_countdowntimer);
            imgBamGioG.setImageDrawable(null);
        } else {
            b_dem_nguoc = false;
            imgDongHoCatG.setImageDrawable(null);
            imgBamGioG.setImageResource(R.drawable.ic_stop_what);
        }

        if (timerRunning) {
            keepRunning = false;
            handler.removeCallbacks(runnable);
            timerRunning = false;
            imgRun.setImageResource(0);
        }
        if (b_dem_nguoc) {
            showTime(countdown);
        } else {
            hours = 0;
            minutes = 0;
            seconds = 0;
            miliseconds = 0;
            updateDisplay();
        }

        TimeBuff = 0L;
    }

    /**
     * Draws a new reading with the same methods onCreate uses for the stored one.
     */
    @Override
    public void onWeatherUpdate(String icon, int temperature, float wind, int humidity) {
        showWeather(temperature, wind, humidity);
        this.setWeatherIcon(icon);
    }

    /**
     * Splits each time part into two digits, writes them to the row chosen by lapIndex, then
     * advances lapIndex. Example: 1 h, 2 min, 3 s and miliseconds 45 give the digits 0 1, 0 2, 0 3
     * and 4 5. The row views are looked up by id on every call.
     */
    public final void addLap() {
        int gioChuc = hours / 10;
        int gioDonVi = hours % 10;
        int phutChuc = minutes / 10;
        int phutDonVi = minutes % 10;
        int giayChuc = seconds / 10;
        int giayDonVi = seconds % 10;
        // miliseconds is 0 to 99, so these are the tenths and hundredths digits.
        int miliTram = miliseconds / 10;
        int miliChuc = miliseconds % 10;
        // up to six lap rows, used round-robin
        switch (lapIndex) {
            case 0:
                lapIndex = 1;
                vgHLap1.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap1), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap1), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap1), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap1), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap1), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap1), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap1), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap1), miliChuc);
                break;
            case 1:
                lapIndex = 2;
                vgHLap2.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap2), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap2), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap2), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap2), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap2), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap2), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap2), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap2), miliChuc);
                break;
            case 2:
                lapIndex = 3;
                vgHLap3.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap3), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap3), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap3), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap3), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap3), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap3), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap3), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap3), miliChuc);
                break;
            case 3:
                lapIndex = 4;
                vgHLap4.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap4), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap4), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap4), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap4), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap4), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap4), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap4), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap4), miliChuc);
                break;
            case 4:
                lapIndex = 5;
                vgHLap5.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap5), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap5), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap5), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap5), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap5), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap5), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap5), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap5), miliChuc);
                break;
            // The sixth row wraps lapIndex to 0, which makes lapTouch clear all rows before the
            // next lap.
            case 5:
                lapIndex = 0;
                vgHLap6.setVisibility(View.VISIBLE);
                setLapDigit(findViewById(R.id.imageViewGioChucLap6), gioChuc);
                setLapDigit(findViewById(R.id.imageViewGioDonViLap6), gioDonVi);
                setLapDigit(findViewById(R.id.imageViewPhutChucLap6), phutChuc);
                setLapDigit(findViewById(R.id.imageViewPhutDonViLap6), phutDonVi);
                setLapDigit(findViewById(R.id.imageViewGiayChucLap6), giayChuc);
                setLapDigit(findViewById(R.id.imageViewGiayDonViLap6), giayDonVi);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayTramLap6), miliTram);
                setLapDigit(findViewById(R.id.imageViewMiNiGiayChucLap6), miliChuc);
                break;
        }
        playSound();
    }

    /**
     * Sets one of the ten lap digit drawables; a value outside 0 to 9 leaves the image unchanged.
     * setStopwatchDigit and setWeatherDigit do the same with their own drawable sets.
     */
    public final void setLapDigit(ImageView iv, int digit) {
        switch (digit) {
            case 0:
                iv.setImageResource(R.drawable.ic_number_medium_lap_0);
                break;
            case 1:
                iv.setImageResource(R.drawable.ic_number_medium_lap_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_number_medium_lap_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_number_medium_lap_3);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_number_medium_lap_4);
                break;
            case 5:
                iv.setImageResource(R.drawable.ic_number_medium_lap_5);
                break;
            case 6:
                iv.setImageResource(R.drawable.ic_number_medium_lap_6);
                break;
            case 7:
                iv.setImageResource(R.drawable.ic_number_medium_lap_7);
                break;
            case 8:
                iv.setImageResource(R.drawable.ic_number_medium_lap_8);
                break;
            case 9:
                iv.setImageResource(R.drawable.ic_number_medium_lap_9);
                break;
            default:
                break;
        }
    }

    public final void setStopwatchDigit(ImageView iv, int digit) {
        switch (digit) {
            case 0:
                iv.setImageResource(R.drawable.ic_number_stw_0);
                break;
            case 1:
                iv.setImageResource(R.drawable.ic_number_stw_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_number_stw_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_number_stw_3);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_number_stw_4);
                break;
            case 5:
                iv.setImageResource(R.drawable.ic_number_stw_5);
                break;
            case 6:
                iv.setImageResource(R.drawable.ic_number_stw_6);
                break;
            case 7:
                iv.setImageResource(R.drawable.ic_number_stw_7);
                break;
            case 8:
                iv.setImageResource(R.drawable.ic_number_stw_8);
                break;
            case 9:
                iv.setImageResource(R.drawable.ic_number_stw_9);
                break;
            default:
                break;
        }
    }

    public final void setWeatherDigit(ImageView iv, int digit) {
        switch (digit) {
            case 0:
                iv.setImageResource(R.drawable.ic_number_wt_game_0);
                break;
            case 1:
                iv.setImageResource(R.drawable.ic_number_wt_game_1);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_number_wt_game_2);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_number_wt_game_3);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_number_wt_game_4);
                break;
            case 5:
                iv.setImageResource(R.drawable.ic_number_wt_game_5);
                break;
            case 6:
                iv.setImageResource(R.drawable.ic_number_wt_game_6);
                break;
            case 7:
                iv.setImageResource(R.drawable.ic_number_wt_game_7);
                break;
            case 8:
                iv.setImageResource(R.drawable.ic_number_wt_game_8);
                break;
            case 9:
                iv.setImageResource(R.drawable.ic_number_wt_game_9);
                break;
            default:
                break;
        }
    }

    /**
     * Splits a value of 0 to 999 into hundreds, tens and units and draws each with the weather
     * digits. Example: 104 gives 1, 0 and 4. Above 999 the hundreds digit is out of range, so that
     * view keeps its old image.
     */
    public final void showThreeDigits(ImageView ivHangTram, ImageView ivHangChuc, ImageView ivDonVi, int value) {
        int hangTram = value / 100;
        int rest = value % 100;
        int hangChuc = rest / 10;
        int donVi = rest % 10;
        setWeatherDigit(ivHangChuc, hangChuc);
        setWeatherDigit(ivDonVi, donVi);
        setWeatherDigit(ivHangTram, hangTram);
    }

    /**
     * Draws the tens and units of a value from 0 to 99; at 100 or more the tens digit exceeds 9,
     * so that view keeps its old image.
     */
    public final void showTwoDigits(ImageView ivHangChuc, ImageView ivDonVi, int value) {
        int hangChuc = value / 10;
        int donVi = value % 10;
        setWeatherDigit(ivHangChuc, hangChuc);
        setWeatherDigit(ivDonVi, donVi);
    }

    /**
     * Same split for the main time display; hours of 100 or more leave the tens view unchanged.
     */
    public final void showStopwatchNumber(ImageView ivHangChuc, ImageView ivDonVi, int value) {
        int hangChuc = value / 10;
        int donVi = value % 10;
        setStopwatchDigit(ivHangChuc, hangChuc);
        setStopwatchDigit(ivDonVi, donVi);
    }

    /** Redraws only the time parts that changed since the last call. */
    public final void updateDisplay() {
        // Most runs change only the hundredths, so usually just one pair of views is touched per
        // tick.
        if (miliseconds_pre != miliseconds) {
            miliseconds_pre = miliseconds;
            showStopwatchNumber(imgMiLiGiayHangTram, imgMiLiGiayChuc, miliseconds);
        }
        if (seconds != seconds_pre) {
            seconds_pre = seconds;
            showStopwatchNumber(imgGiayHangChuc, imgGiayHangDonVi, seconds);
        }
        if (minutes_pre != minutes) {
            minutes_pre = minutes;
            showStopwatchNumber(imgPhutChuc, imgPhutDonVi, minutes);
        }
        if (hours_pre != hours) {
            hours_pre = hours;
            showStopwatchNumber(imgGioChuc, imgGioDonVi, hours);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Hides the six lap rows; their digit images stay and are overwritten when each row is used
     * again.
     */
    public final void clearLap() {
        vgHLap1.setVisibility(View.GONE); vgHLap2.setVisibility(View.GONE);
        vgHLap3.setVisibility(View.GONE); vgHLap4.setVisibility(View.GONE);
        vgHLap5.setVisibility(View.GONE); vgHLap6.setVisibility(View.GONE);
    }

    /**
     * wind is multiplied by 3.6 and by 2.236936, the factors from metres per second to km/h and to
     * mph, so it is taken to be in metres per second. The digits are drawn only when temper is
     * below 95, while the wind-icon spin depends only on windKmh.
     */
    public final void showWeather(int temper, float wind, int humidity) {
        ImageView im_isF_OR_C = findViewById(R.id.imageViewiconDoCDoFG);
        ImageView im_dau_am_F = findViewById(R.id.imageViewDauAmG);
        ImageView im_tens_degrees = findViewById(R.id.imageViewNhietDoHangChucG);
        ImageView im_units_degrees = findViewById(R.id.imageViewNhietDoDonViG);
        ImageView imh_k_m = findViewById(R.id.imageIconKmWind);
        ImageView imh_hang_tram_km = findViewById(R.id.imageViewWindHangTram);
        ImageView imh_hang_chuc_km = findViewById(R.id.imageViewWindHangChuc);
        ImageView imh_units_wind = findViewById(R.id.imageViewWindDonVi);
        ImageView imh_hang_tram_W = findViewById(R.id.imageViewHumidityHangTram);
        ImageView imh_units_Humidity = findViewById(R.id.imageViewHumidityDonVi);
        ImageView imh_hang_chuc_W = findViewById(R.id.imageViewHumidityHangChuc);
        View ivg = findViewById(R.id.imageViewWind);
        // windKmh is always the km/h value and sets the icon speed, whatever unit is displayed.
        int windKmh = (int) (wind * 3.6);
        int windShown;
        // Only the Fahrenheit case sets the unit icon; with Celsius the icon is left as it is.
        if (!useCelsius) im_isF_OR_C.setImageResource(R.drawable.icon_do_f_game);

        // wind unit: 0 = by locale, 1 = km/h, 2 = m/s, 3 = mph
        switch (AppPrefs.getInstance(this).getInt("don_vi_wind", 0)) {
            case 0:
                // Unit 0 follows the "km_wind" string resource: "km" shows km/h, "ms" shows m/s
                // and any other value shows mph. Example: wind 5.5 shows 19 km/h, 5 m/s or 12 mph,
                // each truncated by the int cast.
                if (!getString(R.string.km_wind).equals("km")) {
                    if (getString(R.string.km_wind).equals("ms")) {
                        windShown = (int) wind;
                        imh_k_m.setImageResource(R.drawable.ic_m_s_game);
                    } else {
                        windShown = (int) (wind * 2.236936);
                        imh_k_m.setImageResource(R.drawable.ic_mph_game);
                    }
                } else {
                    imh_k_m.setImageResource(R.drawable.ic_km_game);
                    windShown = windKmh;
                }
                break;
            case 1:
                imh_k_m.setImageResource(R.drawable.ic_km_game);
                windShown = windKmh;
                break;
            case 2:
                imh_k_m.setImageResource(R.drawable.ic_m_s_game);
                windShown = (int) wind;
                break;
            case 3:
                imh_k_m.setImageResource(R.drawable.ic_mph_game);
                windShown = (int) (wind * 2.236936);
                break;
            default:
                // An unknown unit setting shows 0 and leaves the unit icon unchanged.
                windShown = 0;
                break;
        }
        int c = temper;
        // The limit is checked before conversion. Example: with Fahrenheit, 20 becomes 20 * 1.8 +
        // 32 = 68, and 40 becomes 104, which takes the three-digit branch.
        if (c < 95) {
            if (!useCelsius) {
                c = (int) (c * 1.8 + 32.0);
            }
            // A one-digit negative such as -5 puts the minus sign in the tens view. From -10 down,
            // as in -15, the sign moves to the view in front of the tens.
            if (c < 0) {
                int t = Math.abs(c);
                if (t < 10) {
                    im_dau_am_F.setImageDrawable(null);
                    im_tens_degrees.setImageResource(R.drawable.dau_am_stw);
                    setWeatherDigit(im_units_degrees, t);
                } else {
                    im_dau_am_F.setImageResource(R.drawable.dau_am_stw);
                    showTwoDigits(im_tens_degrees, im_units_degrees, t);
                }
            } else {
                im_dau_am_F.setImageDrawable(null);
                if (c < 10) {
                    im_tens_degrees.setImageDrawable(null);
                    setWeatherDigit(im_units_degrees, c);
                } else if (c < 100) {
                    showTwoDigits(im_tens_degrees, im_units_degrees, c);
                } else {
                    // Only the Fahrenheit conversion can reach 100 or more here, and the hundreds
                    // digit is then drawn in the sign view.
                    showThreeDigits(im_dau_am_F, im_tens_degrees, im_units_degrees, c);
                }
            }
            // Wind and humidity drop leading zeros: below 100 the hundreds view is cleared, and
            // below 10 the tens view is cleared as well.
            if (windShown < 100) {
                imh_hang_tram_km.setImageDrawable(null);
                if (windShown < 10) {
                    imh_hang_chuc_km.setImageDrawable(null);
                    setWeatherDigit(imh_units_wind, windShown);
                } else {
                    showTwoDigits(imh_hang_chuc_km, imh_units_wind, windShown);
                }
            } else {
                showThreeDigits(imh_hang_tram_km, imh_hang_chuc_km, imh_units_wind, windShown);
            }
            if (humidity < 100) {
                imh_hang_tram_W.setImageDrawable(null);
                if (humidity < 10) {
                    imh_hang_chuc_W.setImageDrawable(null);
                    setWeatherDigit(imh_units_Humidity, humidity);
                } else {
                    showTwoDigits(imh_hang_chuc_W, imh_units_Humidity, humidity);
                }
            } else {
                showThreeDigits(imh_hang_tram_W, imh_hang_chuc_W, imh_units_Humidity, humidity);
            }
        }

        // spin the wind icon faster for stronger wind
        if (windKmh > 0) {
            // The duration falls by 100 ms per km/h from 2600 and is held at a floor of 50.
            // Example: 19 km/h gives one turn per 700 ms, and from 26 km/h up the turn takes 50
            // ms. At 0 km/h no animation is started.
            int duration = 2600 - windKmh * 100;
            if (duration < 50) duration = 50;
            Animation rotate = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(duration);
            rotate.setInterpolator(new LinearInterpolator());
            // The icon turns about its centre, repeating forever with linear interpolation so the
            // speed stays even.
            rotate.setFillAfter(true);
            rotate.setRepeatCount(Animation.INFINITE);
            ivg.startAnimation(rotate);
        }
    }

    public void setWeather(ImageView im, int iW) {
        im.setImageResource(iW);
    }

    /**
     * icon must not be null, because a switch on a null String throws NullPointerException. Any
     * code not listed falls back to the same drawable as "03d", the default used in onCreate.
     */
    public final void setWeatherIcon(String icon) {
        switch (icon) {
            case "01d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_troi_nang_game);
                break;
            case "01n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_troi_quang_may_sao_game);
                break;
            case "02d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_may_nang_game);
                break;
            case "02n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_may_toi_game);
                break;
            case "03d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_it_may_game);
                break;
            case "03n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_it_may_game);
                break;
            case "04d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_nhieu_may_game);
                break;
            case "04n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_nhieu_may_game);
                break;
            case "09d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_mua_lon_game);
                break;
            case "09n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_mua_lon_game);
                break;
            case "10d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_mua_nang_game);
                break;
            case "10n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_mua_trang_sao_game);
                break;
            case "11d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_may_dong_game);
                break;
            case "11n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_may_dong_game);
                break;
            case "13d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_tuyet_game);
                break;
            case "13n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_tuyet_game);
                break;
            case "50d":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_suong_mu_game);
                break;
            case "50n":
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_suong_mu_game);
                break;
            default:
                setWeather(findViewById(R.id.imageViewiconWeatherG), R.drawable.weather_it_may_game);
                break;
        }
    }

    /**
     * Stops the colon animations and ServiceCountdown through stopBlink, cancels vibration,
     * releases the click player, and releases the weather source and AdsHolder.
     */
    @Override
    public void onDestroy() {
        isActive = false;
        if (weatherUpdater != null)
            weatherUpdater.destroy();
        stopBlink();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        // The player is released only when sound_on is true, which is also the only case in which
        // playSound creates one.
        if (sound_on && mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AdsHolder.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * If onStop handed off a running timer, this restores it. StartTime becomes the hand-off time
     * and TimeBuff the time elapsed then, so the first run adds the time spent away. Example:
     * 10000 ms elapsed at the stop and a return 5000 ms later give UpdateTime 15000.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first, so a later resume without a new hand-off does not restart the
        // timer.
        if (AppPrefs.getInstance(this).getBoolean("is_start_stopwatch", false)) {
            AppPrefs.getInstance(this).putBoolean("is_start_stopwatch", false);
            StartTime = AppPrefs.getInstance(this).getLong("time_start_countdown", 0L);
            TimeBuff = AppPrefs.getInstance(this).getLong("time_sawpbuff_countdown", 0L);
            keepRunning = true;
            handler.postDelayed(runnable, 0L);
            imgRun.setImageResource(R.drawable.icon_run);
            // Cancels the stopwatch alarm broadcast; the stopCountdownService call below, which
            // runs on every resume, ends the service started in onStop.
            cancelStopwatchAlarm();
        }
        stopCountdownService();
    }

    /**
     * AlarmManager.cancel removes an alarm whose PendingIntent matches this one by action,
     * receiver class and request code 17, so all three must match where that alarm is set.
     */
    public final void cancelStopwatchAlarm() {
        Intent intent = new Intent("com.cytatia.app.alarm.START_STOPWATCH");
        intent.setClass(this, StopWatchBroadcastReceiver.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                17,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only a running timer is handed off. The same keys are used in both stopwatch and
        // countdown mode. timerRunning and keepRunning are cleared here so the runnable cannot tick
        // while stopped, and onResume alone decides whether to restart it.
        if (timerRunning) {
            // hand the running stopwatch over to the service
            AppPrefs.getInstance(this).putBoolean("is_start_stopwatch", true);
            // UpdateTime becomes the banked time and the current time becomes the new start;
            // onResume reads this pair back into TimeBuff and StartTime.
            AppPrefs.getInstance(this).putLong("time_sawpbuff_countdown", UpdateTime);
            AppPrefs.getInstance(this).putLong("time_start_countdown", System.currentTimeMillis());

            keepRunning = false;
            handler.removeCallbacks(runnable);
            timerRunning = false;

            // From API 26, startForegroundService is used because the app is leaving the
            // foreground when this runs.
            Intent d = new Intent(BamGioActivity.this, ServiceCountdown.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(d);
            } else {
                startService(d);
            }
        } else {
            stopCountdownService();
        }
    }

    /**
     * Creates a new CountdownDialog on each release of the countdown button and shows it under
     * S_FRAGMENT_SET_TIME.
     */
    public void showCountdownDialog() {
        CountdownDialog setTime = new CountdownDialog();
        setTime.show(getSupportFragmentManager(), S_FRAGMENT_SET_TIME);
    }

    /**
     * Each press stops and releases the previous player and creates a new one. MediaPlayer.create
     * returns null on failure, and then no sound plays. Any running vibration is cancelled before
     * a new 90 ms pulse starts.
     */
    public final void playSound() {
        if (sound_on) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }

            mediaPlayer = MediaPlayer.create(this, R.raw.am_button_alarm);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if (vibrate_on) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(90L, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else {
                    vibrator.vibrate(90L);
                }
            }
        }
    }

    /**
     * Runs when a countdown ends: it blinks the three colon views with one shared animation and
     * starts ServiceCountdown with "action_play_ringtone". alarmStarted stays true until a
     * start/stop or lap button is released, so a repeat call does nothing until then.
     */
    public final void startBlink() {
        if (alarmStarted) {
            return;
        }
        alarmStarted = true;
        blinking = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_blink_countdown);
        imgHaiCham1.startAnimation(animation);
        imgHaiCham2.startAnimation(animation);
        imgHaiCham3.startAnimation(animation);
        Intent d = new Intent(this, ServiceCountdown.class);
        d.putExtra("keyExtra", "action_play_ringtone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(d); else startService(d);
    }

    /**
     * Every button press calls this first. The colon animations are cleared only while blinking,
     * but ServiceCountdown is stopped on every call, which also ends a timer hand-off service.
     */
    public final void stopBlink() {
        if (blinking) {
            blinking = false;
            imgHaiCham1.clearAnimation();
            imgHaiCham2.clearAnimation();
            imgHaiCham3.clearAnimation();
        }
        stopCountdownService();
    }

    /**
     * ServiceCountdown.running is a static flag, and it is cleared before stopService so that
     * repeated calls send only one stop request.
     */
    public final void stopCountdownService() {
        if (ServiceCountdown.running) {
            ServiceCountdown.running = false;
            stopService(new Intent(this, ServiceCountdown.class));
        }
    }

    /**
     * Draws a duration in full: setting the last-drawn values to -1 makes updateDisplay redraw all
     * four parts even when they are unchanged. Example: 90500 ms gives 0 h, 1 min, 30 s and
     * miliseconds 50.
     */
    public final void showTime(long countdownMillis) {
        hours_pre = -1;
        seconds_pre = -1;
        minutes_pre = -1;
        miliseconds_pre = -1;
        long totalSeconds = countdownMillis / 1000L;
        int totalMinutes = (int) (totalSeconds / 60L);
        this.hours = totalMinutes / 60;
        this.minutes = totalMinutes % 60;
        this.seconds = (int) totalSeconds % 60;
        this.miliseconds = (int) (countdownMillis % 1000L) / 10;
        updateDisplay();
    }
}
