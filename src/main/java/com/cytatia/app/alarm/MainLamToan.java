/*
 * Runs an alarm screen that is dismissed by solving an arithmetic problem, and also shows a clock,
 * the date and weather readings, all drawn from digit images. onCreate reads preferences, builds
 * the problem, wires the touch handlers, registers a finish broadcast receiver and starts a
 * one-second Timer. Each timer tick is posted to the UI thread, where it animates the sleep icon
 * and redraws the clock. The Up, Down and next buttons edit one answer digit at a time, tracked by
 * answerState and inputDigit1–4. OK compares those digits with correctAnswer and, one second
 * later, either finishes the activity or resumes the animation. The mute button asks
 * AlarmServiceMusic to mute and runs a 60-second countdown on the sound icon, while static
 * accessors let the anonymous receiver, timer task and countdown read and change the activity's
 * fields.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WeatherListener so that fresh readings arrive through onWeatherUpdate and are drawn
 * by the same updateWeather path that loadSettings uses for cached values.
 */
public class MainLamToan extends AppCompatActivity implements WeatherListener {

    /**
     * In 12-hour mode only one of amHourText and pmHourText holds text at a time; in 24-hour mode
     * updateClock never writes either of them.
     */
    public AppCompatTextView amHourText;

    public AppCompatTextView pmHourText;

    /**
     * The hour and minute images are redrawn only when the minute changes, while the second images
     * are redrawn on every timer tick.
     */
    public ImageView hourTensImage;

    public ImageView hourOnesImage;

    public ImageView minuteTensImage;

    public ImageView minuteOnesImage;

    public ImageView secondTensImage;

    public ImageView secondOnesImage;

    /**
     * Pressing this view starts the mute countdown; soundIcon is the view that shows the countdown
     * frames.
     */
    public ImageView muteImage;

    public ImageView soundIcon;

    /**
     * Touching this view moves the active answer position one place to the left, wrapping from the
     * first digit to the last.
     */
    public ImageView nextOperatorImage;

    public ImageView okImage;

    public ImageView upImage;

    public ImageView downImage;

    public ImageView sadFaceImage;

    /**
     * Holds the ones digit of the last operand, which every math level draws into imageViewToan9
     * and this view.
     */
    public ImageView operand3OnesImage;

    /**
     * answerDigit1Image to answerDigit4Image show inputDigit1 to inputDigit4 from left to right;
     * two, three or four of them are used, depending on how many digits correctAnswer has.
     */
    public ImageView answerDigit1Image;

    public ImageView answerDigit2Image;

    public ImageView answerDigit3Image;

    public ImageView answerDigit4Image;

    /**
     * Plays the short button sound; playFeedback releases the previous instance before creating a
     * new one, and onDestroy releases the last one.
     */
    public MediaPlayer alarmPlayer;

    /**
     * The range runs from 0 to one less than the answer's digit count, so 0–1, 0–2 or 0–3; Up and
     * Down change the inputDigit that this value selects.
     */
    public int answerState = 0; //vị trí chữ số đang được nhập của đáp án (0 = chữ số đầu tiên)

    /**
     * The size of this value sets the answer width: below 100 uses two digits, below 1000 three,
     * and otherwise four.
     */
    public int correctAnswer = 0;// kết quả của phép tính

    /**
     * Each inputDigit stays within 0–9 because Up and Down wrap at those bounds; they start at 0,
     * matching the zero images that generateProblem draws.
     */
    public int inputDigit1 = 0; //số đầu tiên của đáp án

    public int inputDigit2 = 0; //số thứ 2 của đáp án

    public int inputDigit3 = 0; //số thứ 3 của đáp án

    public int inputDigit4 = 0; //số thứ 4 của đáp án

    /**
     * Read in onCreate before updateDate runs. "ko" and "usa" select special layouts, and any
     * other value gives day, month, year.
     */
    public String dateFormat;

    /**
     * Set by a p1–p4 keyExtra; in preview, both the back button and leaving the screen close the
     * activity.
     */
    public boolean previewMode = false;

    /**
     * Set by a correct answer or by the finish broadcast; resetAfterDelay reads it to choose
     * between finishing and resuming the animation.
     */
    public boolean dismissed = false;

    /**
     * Takes a value from 1 to 4 taken from keyExtra, with a default of 1; its only use is to
     * choose which lever_math_ preference supplies mathLevel.
     */
    public int selectedLevel = 1;

    /**
     * Guards the one-time setup of the weather icon and unit images in updateWeather, so later
     * calls only redraw the numbers.
     */
    public boolean weatherIconsSet;

    public boolean use24Hour;

    /**
     * While this is false the timer task skips the sleep frames, so whatever sadFaceImage shows
     * stays on screen; checkAnswer and showGoodbye clear it, and resetAfterDelay sets it again.
     */
    public boolean animationEnabled = true;

    /**
     * Cycles from 0 to 6, advancing one step per timer tick while animation is enabled.
     */
    public int sleepFrame;

    /**
     * Holds the minute last drawn; onResume sets it to -1 so the next updateClock redraws hours
     * and minutes even within the same minute.
     */
    public int lastMinute;
    public boolean useCelsius;

    /**
     * refreshTask and refreshTimer are created in startRefreshTimer and cancelled in onDestroy.
     */
    public TimerTask refreshTask;

    public Timer refreshTimer;

    public CountDownTimer muteCountdown;

    /**
     * Counts down from 8 during a mute countdown, and each value selects a sound icon frame
     * through setSoundIcon.
     */
    public int muteTicks;

    /**
     * Stays false while a mute countdown runs, so further mute presses neither restart the
     * countdown nor send another mute intent.
     */
    public boolean muteAllowed = true;

    /**
     * After updateWeather's first call this is 1, 2 or 3, because a stored 0 is resolved from the
     * km_wind string; it selects the conversion used to display wind speed.
     */
    public int windUnit;

    /**
     * The values 0, 1 and 2 select the problem form in generateProblem; the value is read from the
     * lever_math_ preference of selectedLevel.
     */
    public int mathLevel;

    /**
     * Created while the activity is constructed on the main thread, so the Handler uses that
     * thread's looper and dismissRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * A single shared instance, posted one second after each OK release.
     */
    public final Runnable dismissRunnable = this::resetAfterDelay;

    /**
     * Registered for the finish.Activity.Alarm action in onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with another action, or a null intent, is ignored.
            if (intent != null && "finish.Activity.Alarm".equals(intent.getAction())) {
                // Marks the activity as dismissed and stops the blink at the current answer
                // position before the activity finishes.
                setDismissed(MainLamToan.this, true);
                resetOperatorBlink(MainLamToan.this, getAnswerState(MainLamToan.this));
                MainLamToan.this.finish();
            }
        }
    };

    /**
     * Constructed with this activity and loaded in onCreate; onDestroy calls destroy on it.
     */
    public AdManager3 weatherUpdater;

    /**
     * The field default of false is replaced in loadSettings, whose preference default is true.
     */
    public boolean soundEnabled = false;

    public boolean vibrateEnabled = true;

    /**
     * Gets a background that matches the launch theme, but onCreate then sets it to GONE.
     */
    public FrameLayout adFrame;

    /**
     * Maps 0–9 to the white math digit drawables used for weather numbers; a value outside 0–9
     * matches no case and leaves the view's current image in place.
     */
    private void setWhiteDigit(ImageView imageView, int digit) {
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_wt_math_0);

                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_wt_math_1);

                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_wt_math_2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_wt_math_3);

                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_wt_math_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_wt_math_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_wt_math_6);

                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_wt_math_7);

                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_wt_math_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_wt_math_9);

                break;
        }
    }

    /**
     * Splits value by place value; for example, 104 gives hundreds 1, remainder 4, tens 0 and ones
     * 4. A value of 1000 or more yields a hundreds digit above 9, which setWhiteDigit leaves
     * undrawn.
     */
    private void setWhiteThreeDigits(ImageView hundredsView, ImageView tensView, ImageView onesView, int value) {
        int hundreds = (value / 100);
        value %= 100;
        int tens = (value / 10);
        value %= 10;
        setWhiteDigit(tensView, tens);
        setWhiteDigit(onesView, value);
        setWhiteDigit(hundredsView, hundreds);
    }

    /**
     * Uses the same tens and ones split as the other two-digit helpers (47 gives 4 and 7) but with
     * the math operand drawables; operands are always 10–99, so both digits are in range.
     */
    private void setMathTwoDigits(ImageView tensView, ImageView onesView, int value) {
        int tens = value / 10;
        value %= 10;
        setMathDigit(tensView, tens);
        setMathDigit(onesView, value);
    }

    /**
     * Draws clock hours and minutes with a leading zero, so hour 9 shows as 0 and 9.
     */
    private void setNumberTwoDigits(ImageView tensView, ImageView onesView, int value) {
        int tens = value / 10;
        value %= 10;
        setDigit(tensView, tens);
        setDigit(onesView, value);
    }

    /**
     * Draws day and month with a leading zero, so day 5 shows as 0 and 5.
     */
    private void setDayTwoDigits(ImageView tensView, ImageView onesView, int value) {
        int tens = value / 10;
        value %= 10;
        setDayDigit(tensView, tens);
        setDayDigit(onesView, value);
    }

    /**
     * Used only for the seconds pair, which has its own drawable set.
     */
    private void setSecondTwoDigits(ImageView tensView, ImageView onesView, int value) {
        int tens = value / 10;
        value %= 10;
        setSecondDigit(tensView, tens);
        setSecondDigit(onesView, value);
    }

    /**
     * Draws two-digit weather values; callers clear the tens view themselves for values below 10
     * so that no leading zero appears.
     */
    private void setWhiteTwoDigits(ImageView tensView, ImageView onesView, int value) {
        int tens = value / 10;
        value %= 10;
        setWhiteDigit(tensView, tens);
        setWhiteDigit(onesView, value);
    }

    /**
     * Reads the display preferences, draws the cached weather, then derives the level and preview
     * flag from the launching intent, and finally reads mathLevel. useCelsius must be read before
     * updateWeather, because the unit icon is chosen only on updateWeather's first call.
     */
    private void loadSettings() {
        // With no stored choice, this falls back to the system 24-hour setting.
        use24Hour = AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this));
        vibrateEnabled = AppPrefs.getInstance(this).getBoolean("vibrate", true);
        soundEnabled = AppPrefs.getInstance(this).getBoolean("sound", true);
        useCelsius = AppPrefs.getInstance(this).getBoolean("doc_dof", true);

        // Cached readings are drawn straight away; the temperature default of 100 fails
        // updateWeather's below-95 check, so no numbers are drawn until a stored value below 95
        // exists.
        updateWeather(
                AppPrefs.getInstance(this).getInt("temperature", 100)
                , AppPrefs.getInstance(this).getFloat("float_wind", 0.0F)
                , AppPrefs.getInstance(this).getInt("id_humidity", 0)
        );
        setWeatherIcon(AppPrefs.getInstance(this).getString("weather_ic", "03d"));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String key = bundle.getString("keyExtra");

            if (key != null) {
                // s keys select a level for a real alarm, and p keys select the same level in
                // preview; an unknown key leaves selectedLevel at 1 and previewMode false.
                switch (key) {
                    case "s1":
                        selectedLevel = 1;

                        break;
                    case "s2":
                        selectedLevel = 2;

                        break;
                    case "s3":
                        selectedLevel = 3;

                        break;
                    case "s4":
                        selectedLevel = 4;

                        break;
                    case "p1":
                        selectedLevel = 1;
                        previewMode = true;

                        break;
                    case "p2":
                        selectedLevel = 2;
                        previewMode = true;

                        break;
                    case "p3":
                        selectedLevel = 3;
                        previewMode = true;

                        break;
                    case "p4":
                        selectedLevel = 4;
                        previewMode = true;

                        break;
                }

                if (previewMode) {
                    TextView textPreview = findViewById(R.id.textPreview);
                    textPreview.setVisibility(View.VISIBLE);
                    textPreview.setText("Preview");
                }
            }
        }

        // For example, keyExtra s3 reads lever_math_3; with no stored value, mathLevel is 0, the
        // two-operand sum.
        mathLevel = AppPrefs.getInstance(this).getInt("lever_math_" + selectedLevel, 0);
    }

    /**
     * Plays the button sound and a 100 ms vibration. The old player is stopped and released before
     * a new one is created, so quick repeated presses keep a single instance. Any exception from
     * creating or starting the player is caught and printed; this includes MediaPlayer.create
     * returning null.
     */
    private void playFeedback() {
        if (soundEnabled) {
            try {
                if (alarmPlayer != null) {
                    if (alarmPlayer.isPlaying()) {
                        alarmPlayer.stop();
                    }

                    alarmPlayer.release();
                    alarmPlayer = null;
                }

                alarmPlayer = MediaPlayer.create(this, R.raw.am_button_alarm);
                alarmPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Cancels whatever vibration is held in the shared AlarmServiceMusic.vibrator field and
        // clears it, even when vibration is turned off here.
        if (AlarmServiceMusic.vibrator != null) {
            AlarmServiceMusic.vibrator.cancel();
            AlarmServiceMusic.vibrator = null;
        }

        if (vibrateEnabled) {
            AlarmServiceMusic.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (AlarmServiceMusic.vibrator != null) {
                // From Android O a one-shot effect is used, where -1 is
                // VibrationEffect.DEFAULT_AMPLITUDE; older versions use the duration-only
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AlarmServiceMusic.vibrator.vibrate(VibrationEffect.createOneShot(100L, -1));
                } else {
                    AlarmServiceMusic.vibrator.vibrate(100L);
                }
            }
        }
    }

    /**
     * These static accessors let the anonymous receiver, timer task, countdown and back callback
     * reach this activity's state; the setters return the value they stored.
     */
    public static boolean isPreview(MainLamToan activity) {
        return activity.previewMode;
    }

    public static void tickClock(MainLamToan activity) {
        activity.updateClock();
    }

    public static boolean setDismissed(MainLamToan activity, boolean dismissed) {
        activity.dismissed = dismissed;

        return dismissed;
    }

    public static int getAnswerState(MainLamToan activity) {
        return activity.answerState;
    }

    public static void resetOperatorBlink(MainLamToan activity, int position) {
        activity.stopOperatorBlink(position);
    }

    public static int getMuteTicks(MainLamToan activity) {
        return activity.muteTicks;
    }

    /**
     * Uses post-decrement, so it returns the count before the drop; for example, 8 is returned and
     * muteTicks becomes 7.
     */
    public static int decrementMuteTicks(MainLamToan activity) {
        return activity.muteTicks--;
    }

    public static void updateSoundIcon(MainLamToan activity, int step) {
        activity.setSoundIcon(step);
    }

    public static boolean setMuteAllowed(MainLamToan activity, boolean allowed) {
        activity.muteAllowed = allowed;

        return allowed;
    }

    public static boolean isAnimationEnabled(MainLamToan activity) {
        return activity.animationEnabled;
    }

    public static int getSleepFrame(MainLamToan activity) {
        return activity.sleepFrame;
    }

    public static int setSleepFrame(MainLamToan activity, int frame) {
        activity.sleepFrame = frame;

        return frame;
    }

    /**
     * Uses post-increment, returning the old frame; the timer task checks the new value afterwards
     * to wrap past 6.
     */
    public static int nextSleepFrame(MainLamToan activity) {
        return activity.sleepFrame++;
    }

    public static ImageView getSadFaceImage(MainLamToan activity) {
        return activity.sadFaceImage;
    }

    /**
     * Must run after setContentView and before generateProblem, bindTouchListeners and
     * startRefreshTimer, which all use these fields.
     */
    private void bindViews() {
        amHourText = findViewById(R.id.textViewAMHour);
        pmHourText = findViewById(R.id.textViewPMHour);
        sadFaceImage = findViewById(R.id.imageMatBuon);
        operand3OnesImage = findViewById(R.id.imageViewToan10);
        answerDigit1Image = findViewById(R.id.imageViewToan12);
        answerDigit2Image = findViewById(R.id.imageViewToan13);
        answerDigit3Image = findViewById(R.id.imageViewToan14);
        answerDigit4Image = findViewById(R.id.imageViewToan15);
        soundIcon = findViewById(R.id.imageViewiconLoaLT);
        nextOperatorImage = findViewById(R.id.imageViewDichPhaiLT);
        okImage = findViewById(R.id.imageViewNutOk);
        upImage = findViewById(R.id.imageViewUpLT);
        downImage = findViewById(R.id.imageViewXuongLT);
        muteImage = findViewById(R.id.imageViewMuteLoaLT);
        hourTensImage = findViewById(R.id.imageViewGioChuc);
        hourOnesImage = findViewById(R.id.imageViewGioDonVi);
        minuteTensImage = findViewById(R.id.imageViewPhutHangChuc);
        minuteOnesImage = findViewById(R.id.imageViewPhutDonVi);
        secondTensImage = findViewById(R.id.imageViewGiayHangChuc);
        secondOnesImage = findViewById(R.id.imageViewGiayDonVi);
        adFrame = findViewById(R.id.View_ADS);
    }

    /**
     * Shows a greeting chosen by the hour and turns off the sleep animation, so the timer stops
     * changing sadFaceImage.
     */
    private void showGoodbye() {
        TextView goodbyeText = findViewById(R.id.textViewGoodbye);

        animationEnabled = false;

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // HOUR_OF_DAY 2 fails every range and falls through to Good night, while 3 is the first
        // morning hour.
        if (hour > 2 && hour < 13) {
            goodbyeText.setText("Good morning"); // Buổi sáng | 03:00 → 12:59
        } else if (hour > 12 && hour < 19) {
            goodbyeText.setText("Good afternoon"); // Buổi chiều | 13:00 → 18:59
        } else if (hour > 18 && hour < 22) {
            goodbyeText.setText("Good evening"); // Buổi tối | 19:00 → 21:59
        } else {
            goodbyeText.setText("Good night"); // Ban đêm | 22:00 → 02:59
        }
    }

    /**
     * Each handler returns true, so the view goes on receiving the ACTION_UP that follows
     * ACTION_DOWN.
     */
    private void bindTouchListeners() {
        upImage.setOnTouchListener((v, event) -> onUpTouch(v, event));

        downImage.setOnTouchListener((v, event) -> onDownTouch(v, event));

        muteImage.setOnTouchListener((v, event) -> onMuteTouch(v, event));

        okImage.setOnTouchListener((v, event) -> onOkTouch(v, event));

        nextOperatorImage.setOnTouchListener((v, event) -> onNextOperatorTouch(v, event));
    }

    /**
     * Called every second by the timer and also from onResume. Seconds are redrawn on every call;
     * hours, minutes and the AM/PM text are redrawn only when the minute differs from lastMinute.
     */
    private void updateClock() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        if (lastMinute != minute) {
            lastMinute = minute;

            int hour = now.get(Calendar.HOUR_OF_DAY);

            // The date is refreshed when a minute change lands on 00:00; the check uses the
            // 24-hour value before any 12-hour conversion.
            if (hour == 0 && minute == 0)
                updateDate();

            // Examples of the 12-hour conversion: 13 shows PM and 1, 12 shows PM and 12, and 0
            // shows AM and 12.
            if (!use24Hour) {
                if (hour >= 12) {
                    pmHourText.setText(getResources().getString(R.string.p_m));
                    amHourText.setText("");
                } else {
                    pmHourText.setText("");
                    amHourText.setText(getResources().getString(R.string.a_m));
                }

                if (hour > 12) {
                    hour -= 12;
                }

                if (hour == 0) {
                    hour = 12;
                }
            }

            setNumberTwoDigits(hourTensImage, hourOnesImage, hour);
            setNumberTwoDigits(minuteTensImage, minuteOnesImage, minute);
        }

        setSecondTwoDigits(secondTensImage, secondOnesImage, second);
    }

    /**
     * Draws temperature, wind and humidity with white digits into three included layouts that
     * share child ids, so every lookup is scoped to its own include. The first call also sets the
     * icon and unit images and resolves windUnit. All three numbers are drawn only when
     * temperature is below 95, while the wind spin depends only on the km/h value.
     */
    private void updateWeather(int temperature, float windSpeed, int humidity) {
        // ===== HUMIDITY VIEWS =====
        View layoutHumidity = findViewById(R.id.includeHumidity);
        ImageView imageHumHundreds = layoutHumidity.findViewById(R.id.imageViewHangTram);
        ImageView imageHumTens = layoutHumidity.findViewById(R.id.imageViewHangChuc);
        ImageView imageHumOnes = layoutHumidity.findViewById(R.id.imageViewDonVi);

        // ===== WIND KILO METER VIEWS =====
        View layoutWindKmh = findViewById(R.id.includeWin);
        ImageView imageWindKmHundreds = layoutWindKmh.findViewById(R.id.imageViewHangTram);
        ImageView imageWindKmTens = layoutWindKmh.findViewById(R.id.imageViewHangChuc);
        ImageView imageWindKmOnes = layoutWindKmh.findViewById(R.id.imageViewDonVi);

        //convert m/s to km/h
        int windCov = (int) (windSpeed * 3.6);

        // ===== TEMPERATURE VIEWS =====
        View layoutTemperature = findViewById(R.id.includeNhietDo);
        ImageView imageTempHundreds = layoutTemperature.findViewById(R.id.imageViewHangTram);
        ImageView imageTempTens = layoutTemperature.findViewById(R.id.imageViewHangChuc);
        ImageView imageTempOnes = layoutTemperature.findViewById(R.id.imageViewDonVi);

        ImageView imageWindWind = layoutWindKmh.findViewById(R.id.imageViewIcon);

        // The icon and unit images are set once; because the temperature unit image is chosen
        // here, a later change to useCelsius does not change it.
        if (!weatherIconsSet) {
            weatherIconsSet = true;

            ImageView imageWindDonVi = layoutWindKmh.findViewById(R.id.imageIconUnit);
            ImageView imageTempDonVi = layoutTemperature.findViewById(R.id.imageIconUnit);
            ImageView imageTempIcon = layoutTemperature.findViewById(R.id.imageViewIcon);
            ImageView imageViewIcon = layoutHumidity.findViewById(R.id.imageViewIcon);
            ImageView imageViewDonVi = layoutHumidity.findViewById(R.id.imageIconUnit);

            imageViewDonVi.setImageResource(R.drawable.ic_phan_tram_math);
            imageViewIcon.setImageResource(R.drawable.ic_humidity_math);
            imageWindWind.setImageResource(R.drawable.ic_wind_math);
            imageTempIcon.setImageResource(R.drawable.icon_am_ke_math);

            if (!useCelsius) {
                imageTempDonVi.setImageResource(R.drawable.icon_do_f_math);
            } else {
                imageTempDonVi.setImageResource(R.drawable.icon_do_c_math);
            }

            // Reads the wind unit preference, where 0 means no choice has been made.
            windUnit = AppPrefs.getInstance(this).getInt("don_vi_wind", 0);

            switch (windUnit) {
                case 1:
                    imageWindDonVi.setImageResource(R.drawable.ic_km_math);
                    break;
                case 2:
                    imageWindDonVi.setImageResource(R.drawable.ic_m_s_math);
                    break;
                case 3:
                    imageWindDonVi.setImageResource(R.drawable.ic_mph_math);
                    break;
                // For a stored 0, the km_wind string resource decides: "km" gives 1, "ms" gives 2
                // and anything else gives 3; the result is kept only in the windUnit field.
                case 0:
                    if (getString(R.string.km_wind).equals("km")) {
                        windUnit = 1;
                        imageWindDonVi.setImageResource(R.drawable.ic_km_math);
                    } else if (getString(R.string.km_wind).equals("ms")) {
                        windUnit = 2;
                        imageWindDonVi.setImageResource(R.drawable.ic_m_s_math);
                    } else {
                        windUnit = 3;
                        imageWindDonVi.setImageResource(R.drawable.ic_mph_math);
                    }
                    break;
            }
        }

        // Wind speed shown in the selected unit
        int windDisplay;
        // windSpeed is treated as m/s, with windCov = (int)(windSpeed * 3.6). Unit 1 shows
        // windCov, unit 2 the truncated raw value, and unit 3 uses 2.236936. For 5.0 these give
        // 18, 5 and (int) 11.18 = 11; any other unit shows 0.
        switch (windUnit) {
            case 1:
                windDisplay = windCov;
                break;
            case 2:
                windDisplay = (int) windSpeed;
                break;
            case 3:
                windDisplay = (int) (windSpeed * 2.236936);
                break;
            default:
                windDisplay = 0;
                break;
        }

        // A reading of 95 or more, such as the default 100, skips drawing all three numbers and
        // leaves the previous images in place; the check uses the value before Fahrenheit
        // conversion.
        if (temperature < 95) {

            if (!useCelsius) {
                // For example, 20 becomes (int) 68.0 = 68 and -5 becomes 23; the cast truncates
                // toward zero, so -20 gives (int) -4.0 = -4.
                temperature = (int) (temperature * 1.8 + 32);
            }

            // For a negative value, -5 shows blank, the dau_am_math sign and 5, while -15 shows
            // the sign followed by 1 and 5.
            if (temperature < 0) {
                int tempAbs = Math.abs(temperature);

                if (tempAbs < 10) {
                    imageTempHundreds.setImageDrawable(null);
                    imageTempTens.setImageResource(R.drawable.dau_am_math);
                    setWhiteDigit(imageTempOnes, tempAbs);
                } else {
                    imageTempHundreds.setImageResource(R.drawable.dau_am_math);
                    setWhiteTwoDigits(imageTempTens, imageTempOnes, tempAbs);
                }
            } else {
                // A value of 7 clears the hundreds and tens views, and 68 uses tens and ones.
                // Three-digit values such as 104 appear only after Fahrenheit conversion, because
                // the raw value is below 95.
                imageTempHundreds.setImageDrawable(null);

                if (temperature < 10) {
                    imageTempTens.setImageDrawable(null);
                    setWhiteDigit(imageTempOnes, temperature);
                } else if (temperature < 100) {
                    setWhiteTwoDigits(imageTempTens, imageTempOnes, temperature);
                } else {
                    setWhiteThreeDigits(imageTempHundreds, imageTempTens, imageTempOnes, temperature);
                }
            }

            // Leading positions are cleared rather than shown as zeros: 7 shows only the ones
            // digit, 18 shows two digits and 120 shows three.
            if (windDisplay < 100) {
                imageWindKmHundreds.setImageDrawable(null);
                if (windDisplay < 10) {
                    imageWindKmTens.setImageDrawable(null);
                    setWhiteDigit(imageWindKmOnes, windDisplay);
                } else {
                    setWhiteTwoDigits(imageWindKmTens, imageWindKmOnes, windDisplay);
                }
            } else {
                setWhiteThreeDigits(imageWindKmHundreds, imageWindKmTens, imageWindKmOnes, windDisplay);
            }

            // Humidity follows the same blank-leading rule, so 100 is the only value in a normal
            // 0–100 range that reaches the hundreds view.
            if (humidity < 100) {
                imageHumHundreds.setImageDrawable(null);
                if (humidity < 10) {
                    imageHumTens.setImageDrawable(null);
                    setWhiteDigit(imageHumOnes, humidity);
                } else {
                    setWhiteTwoDigits(imageHumTens, imageHumOnes, humidity);
                }
            } else {
                setWhiteThreeDigits(imageHumHundreds, imageHumTens, imageHumOnes, humidity);
            }
        }

        // ===== WIND ANIMATION =====
        if (windCov > 0) {
            // Stronger wind spins faster: 18 km/h gives 2600 - 1800 = 800 ms per turn, and from 26
            // km/h the result is 0 or less, so it is held at 50 ms. At 0 km/h no new rotation
            // starts.
            int duration = 2600 - (windCov * 100);

            if (duration < 50) duration = 50;

            RotateAnimation rotate = new RotateAnimation(
                    0f,
                    359f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );

            // The linear interpolator and infinite repeat make the icon turn at a constant speed;
            // fillAfter keeps the last angle once the animation stops.
            rotate.setDuration(duration);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setFillAfter(true);
            rotate.setRepeatCount(Animation.INFINITE);

            imageWindWind.startAnimation(rotate);
        }
    }

    /**
     * Starts the repeating clock and animation refresh timer.
     */
    private void startRefreshTimer() {
        // java.util.Timer runs on its own thread, so run only posts tick to the UI thread. The
        // first run is immediate, and later runs follow at one-second intervals.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            private void tick() {
                if (isAnimationEnabled(MainLamToan.this)) {
                    // The cycle has seven frames, one per second: blank, ic_sleep_3, ic_sleep_2,
                    // ic_sleep_1, ic_sleep_2, ic_sleep_3, blank. Because frame 6 wraps back to
                    // frame 0, the icon stays blank for two ticks in a row.
                    switch (getSleepFrame(MainLamToan.this)) {
                        case 0:
                        case 6:
                            getSadFaceImage(MainLamToan.this).setImageDrawable(null);

                            break;
                        case 1:
                        case 5:
                            getSadFaceImage(MainLamToan.this).setImageResource(R.drawable.ic_sleep_3);
                            break;
                        case 2:
                        case 4:
                            getSadFaceImage(MainLamToan.this).setImageResource(R.drawable.ic_sleep_2);
                            break;
                        case 3:
                            getSadFaceImage(MainLamToan.this).setImageResource(R.drawable.ic_sleep_1);
                            break;
                    }

                    nextSleepFrame(MainLamToan.this);

                    if (getSleepFrame(MainLamToan.this) > 6)
                        setSleepFrame(MainLamToan.this, 0);
                }

                // The clock keeps ticking even while the animation is turned off.
                tickClock(MainLamToan.this);
            }

            @Override
            public void run() {
                runOnUiThread(this::tick);
            }
        };

        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * Handles interaction with the "Up" (+) button.
     * Increases the answer digit at the current position.
     *
     * Triggered when the user touches the Up button (`upImage`).
     * @param view  The view that received the touch event (upImage).
     * @param event The touch event details (ACTION_DOWN, ACTION_UP, etc.).
     * @return true to indicate the event was handled.
     */
    private boolean onUpTouch(View view, MotionEvent event) {
        // ACTION_DOWN stops the blink and gives feedback; the digit changes only on ACTION_UP,
        // after which the blink restarts at the same position. Other actions are consumed with no
        // change.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Visual feedback: Highlight button
                upImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));

                // Stop blinking and play sound / vibration
                stopOperatorBlink(answerState);
                playFeedback();
                break;

            case MotionEvent.ACTION_UP:
                // Reset filter
                upImage.setColorFilter(null);

                // Increase the digit of the active field
                switch (answerState) {
                    /////////// DIGIT 4 (inputDigit4)
                    case 3:
                        // For example, 9 becomes 10, which wraps to 0.
                        if (++inputDigit4 >= 10) {
                            inputDigit4 = 0;// wrap to 0
                        }
                        setMathDigit(answerDigit4Image, inputDigit4);
                        break;

                    /////////// DIGIT 3 (inputDigit3)
                    case 2:
                        if (++inputDigit3 >= 10) {
                            inputDigit3 = 0;// wrap to 0
                        }
                        setMathDigit(answerDigit3Image, inputDigit3);
                        break;

                    /////////// DIGIT 2 (inputDigit2)
                    case 1:
                        if (++inputDigit2 >= 10) {
                            inputDigit2 = 0;// wrap to 0
                        }
                        setMathDigit(answerDigit2Image, inputDigit2);
                        break;

                    /////////// DIGIT 1 (inputDigit1)
                    case 0:
                        if (++inputDigit1 >= 10) {
                            inputDigit1 = 0;  // wrap to 0
                        }
                        setMathDigit(answerDigit1Image, inputDigit1);
                        break;
                }
                // Restarts the blink that ACTION_DOWN stopped, at the unchanged position.
                startOperatorBlink(answerState);
                break;
        }

        return true;
    }

    /**
     * Handles interaction with the "Down" (-) button.
     * Decreases the answer digit at the current position.
     * <p>
     * Triggered when the user touches the Down button (`downImage`).
     *
     * @param view  The view that received the touch event (downImage).
     * @param event The touch event details (ACTION_DOWN, ACTION_UP, etc.).
     * @return true to indicate the event was handled.
     */
    private boolean onDownTouch(View view, MotionEvent event) {
        // Mirrors onUpTouch, except that the active digit is decremented on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Visual feedback: Highlight button
                downImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));

                // Stop blinking and play sound / vibration
                stopOperatorBlink(answerState);
                playFeedback();
                break;

            case MotionEvent.ACTION_UP:
                // Reset filter
                downImage.setColorFilter(null);

                // Decrease the digit of the active field
                switch (answerState) {
                    ///////////// DIGIT 4 (inputDigit4)
                    case 3:
                        // For example, 0 becomes -1, which wraps to 9.
                        if (--inputDigit4 < 0) {
                            inputDigit4 = 9;// wrap to the top value
                        }
                        setMathDigit(answerDigit4Image, inputDigit4);
                        break;

                    ///////////// DIGIT 3 (inputDigit3)
                    case 2:
                        if (--inputDigit3 < 0) {
                            inputDigit3 = 9;// wrap to the top value
                        }
                        setMathDigit(answerDigit3Image, inputDigit3);
                        break;

                    ///////////// DIGIT 2 (inputDigit2)
                    case 1:
                        if (--inputDigit2 < 0) {
                            inputDigit2 = 9;// wrap to the top value
                        }
                        setMathDigit(answerDigit2Image, inputDigit2);
                        break;

                    ///////////// DIGIT 1 (inputDigit1)
                    case 0:
                        if (--inputDigit1 < 0) {
                            inputDigit1 = 9;// wrap to the top value
                        }
                        setMathDigit(answerDigit1Image, inputDigit1);
                        break;
                }
                startOperatorBlink(answerState);
                break;
        }

        return true;
    }

    /**
     * Feedback plays on every press, but the countdown and the mute intent are sent only while
     * muteAllowed is true.
     */
    private boolean onMuteTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                muteImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playFeedback();
                break;

            case MotionEvent.ACTION_UP:
                muteImage.setColorFilter(null);

                if (muteAllowed) {
                    // startMuteCountdown clears muteAllowed before the intent is sent, so a second
                    // release within the countdown does nothing more.
                    startMuteCountdown();

                    // The service receives keyExtra "mute"; from Android O a service started this
                    // way must go through startForegroundService.
                    Intent serviceIntent = new Intent(MainLamToan.this, AlarmServiceMusic.class);
                    serviceIntent.putExtra("keyExtra", "mute");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                }

                break;
        }

        return true;
    }

    private boolean onOkTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Visual feedback: Highlight button
                okImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));

                // Sound / vibration
                playFeedback();
                break;

            case MotionEvent.ACTION_UP:
                // Reset filter
                okImage.setColorFilter(null);

                // checkAnswer runs on release, and the delayed dismissRunnable then finishes after
                // a correct answer, or re-enables the animation after a wrong one.
                checkAnswer();
                // Finish or resume the animation after a delay
                handler.postDelayed(dismissRunnable, 1000);
                break;
        }

        return true;
    }

    /**
     * Runs for 60 s with a 7.5 s interval, which is about eight ticks. Each tick shows the icon
     * for the current muteTicks and then decrements it, so the icon steps down from 8; onFinish
     * shows the normal icon and allows muting again.
     */
    private void startMuteCountdown() {
        muteTicks = 8;
        muteAllowed = false;

        muteCountdown = new CountDownTimer(60000L, 7500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateSoundIcon(MainLamToan.this, getMuteTicks(MainLamToan.this));
                decrementMuteTicks(MainLamToan.this);
            }

            @Override
            public void onFinish() {
                updateSoundIcon(MainLamToan.this, 0);
                setMuteAllowed(MainLamToan.this, true);
            }
        }.start();
    }

    /**
     * Updates the calendar view with current day, month, and year values.
     * Also displays the day of the week as text.
     */
    private void updateDate() {
        // Draws the day, month and four-digit year with the day digit drawables into one fixed row
        // of image views, assigning the views according to dateFormat.
        TextView dayOfTheWeekText = findViewById(R.id.textViewDayinDay);
        ImageView monthTensImage, monthOnesImage;
        ImageView dayTensImage, dayOnesImage;
        ImageView yearThousandsImage, yearHundredsImage, yearTensImage, yearOnesImage;

        // Date layout depends on the configured format
        if (dateFormat.equals("ko")) {
            // year - month - day, with dashes between the parts
            yearThousandsImage = findViewById(R.id.imageViewNgayChuc);
            // In the "ko" layout, the year takes the first four views, then come a dash, two month
            // views, a second dash and two day views, so the year occupies views that the other
            // layouts use for day and month.
            yearHundredsImage = findViewById(R.id.imageViewNgayDonVi);
            yearTensImage = findViewById(R.id.imageViewGachNgangMot);
            yearOnesImage = findViewById(R.id.imageViewThangChuc);
            ((ImageView) findViewById(R.id.imageViewThangDonVi)).setImageResource(R.drawable.icon_gach_ngang);
            monthTensImage = findViewById(R.id.imageViewGachNgangHai);
            monthOnesImage = findViewById(R.id.imageViewNamHangNghin);
            ((ImageView) findViewById(R.id.imageViewNamHangTram)).setImageResource(R.drawable.icon_gach_ngang);
            dayTensImage = findViewById(R.id.imageViewNamHangChuc);
            dayOnesImage = findViewById(R.id.imageViewNamHangDonVi);
        } else {
            if (dateFormat.equals("usa")) {
                // The "usa" layout puts the month in the first pair of views and the day in the
                // second pair.
                dayTensImage = findViewById(R.id.imageViewThangChuc);
                dayOnesImage = findViewById(R.id.imageViewThangDonVi);
                monthTensImage = findViewById(R.id.imageViewNgayChuc);
                monthOnesImage = findViewById(R.id.imageViewNgayDonVi);
            } else {
                dayTensImage = findViewById(R.id.imageViewNgayChuc);
                dayOnesImage = findViewById(R.id.imageViewNgayDonVi);
                monthTensImage = findViewById(R.id.imageViewThangChuc);
                monthOnesImage = findViewById(R.id.imageViewThangDonVi);
            }
            yearThousandsImage = findViewById(R.id.imageViewNamHangNghin);
            yearHundredsImage = findViewById(R.id.imageViewNamHangTram);
            yearTensImage = findViewById(R.id.imageViewNamHangChuc);
            yearOnesImage = findViewById(R.id.imageViewNamHangDonVi);
        }

        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        setDayTwoDigits(dayTensImage, dayOnesImage, dayOfMonth);
        setDayTwoDigits(monthTensImage, monthOnesImage, month + 1);// Calendar.MONTH starts at 0

        // Year: 4 digits
        int thousands = year / 1000;
        // Splits the year by place value into four single digits, so each one maps to a drawable.
        int hundreds = (year % 1000) / 100;
        int tens = (year % 100) / 10;
        int ones = year % 10;

        setDayDigit(yearThousandsImage, thousands);
        setDayDigit(yearHundredsImage, hundreds);
        setDayDigit(yearTensImage, tens);
        setDayDigit(yearOnesImage, ones);

        // Day of week
        switch (dayOfWeek) {
            // Each Calendar day constant maps to its own string resource.
            case Calendar.SUNDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.sunday));

                break;
            case Calendar.MONDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.monday));

                break;
            case Calendar.TUESDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.tuesday));

                break;
            case Calendar.WEDNESDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.wednesday));

                break;
            case Calendar.THURSDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.thursday));

                break;
            case Calendar.FRIDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.friday));

                break;
            case Calendar.SATURDAY:
                dayOfTheWeekText.setText(getResources().getString(R.string.saturday));

                break;
        }
    }

    /**
     * Loads a math digit image (0–9) based on the given value.
     */
    private void setMathDigit(ImageView imageView, int digit) {
        // Used for the operands and answer digits; values outside 0–9 leave the image unchanged.
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_math_0);

                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_math_1);

                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_math_2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_math_3);

                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_math_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_math_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_math_6);

                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_math_7);

                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_math_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_math_9);

                break;
        }
    }

    /**
     * Loads a digit (0–9) into the given ImageView.
     */
    private void setDigit(ImageView imageView, int digit) {
        // Used for clock hours and minutes; values outside 0–9 leave the image unchanged.
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_0);

                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_1);

                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_3);

                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_6);

                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_7);

                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_9);

                break;
        }
    }

    /**
     * step: 0–8
     * 0: normal sound
     * 1-8: mute icon for the remaining countdown step
     */
    private void setSoundIcon(int step) {
        // Any other step value leaves the icon unchanged.
        switch (step) {
            case 0:
                soundIcon.setImageResource(R.drawable.icon_loa_lam_toan);

                break;
            case 1:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_1);

                break;
            case 2:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_2);

                break;
            case 3:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_3);

                break;
            case 4:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_4);

                break;
            case 5:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_5);

                break;
            case 6:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_6);

                break;
            case 7:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_7);

                break;
            case 8:
                soundIcon.setImageResource(R.drawable.ic_sound_math_mute_8);

                break;
        }
    }

    /**
     * Used only for the seconds display; values outside 0–9 leave the image unchanged.
     */
    private void setSecondDigit(ImageView imageView, int digit) {
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_second_0);

                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_second_1);

                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_second_2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_second_3);

                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_second_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_second_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_second_6);

                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_second_7);

                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_second_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_second_9);

                break;
        }
    }

    /**
     * Used for the day, month and year digits of the date row.
     */
    private void setDayDigit(ImageView imageView, int digit) {
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_number_day_math_0);

                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_number_day_math_1);

                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_number_day_math_2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_number_day_math_3);

                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_number_day_math_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_number_day_math_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_number_day_math_6);

                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_number_day_math_7);

                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_number_day_math_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_number_day_math_9);

                break;
        }
    }

    /**
     * Several codes share one drawable across their day and night variants. A code not listed
     * falls back to the same drawable as 03d and 03n, which is also the default that loadSettings
     * passes.
     */
    private void setWeatherIcon(String stateIcon) {
        ImageView imageViewIconWeather = findViewById(R.id.imageViewiconWeather);

        if (stateIcon.equals("01d")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_troi_nang_math);
        } else if (stateIcon.equals("01n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_troi_quang_may_sao_math);
        } else if (stateIcon.equals("02d")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_may_nang_math);
        } else if (stateIcon.equals("02n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_may_toi_math);
        } else if (stateIcon.equals("03d") || stateIcon.equals("03n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_it_may_math);
        } else if (stateIcon.equals("04d") || stateIcon.equals("04n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_nhieu_may_math);
        } else if (stateIcon.equals("09d") || stateIcon.equals("09n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_mua_lon_math);
        } else if (stateIcon.equals("10d")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_mua_nang_math);
        } else if (stateIcon.equals("10n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_mua_trang_sao_math);
        } else if (stateIcon.equals("11d") || stateIcon.equals("11n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_may_dong_math);
        } else if (stateIcon.equals("13d") || stateIcon.equals("13n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_tuyet_math);
        } else if (stateIcon.equals("50d") || stateIcon.equals("50n")) {
            imageViewIconWeather.setImageResource(R.drawable.weather_suong_mu_math);
        } else {
            imageViewIconWeather.setImageResource(R.drawable.weather_it_may_math);
        }
    }

    /**
     * Redraws the numbers and the icon from a fresh reading, applying the same below-95 check and
     * unit choice used for cached values.
     */
    @Override
    public void onWeatherUpdate(String icon, int temp, float wind, int humidity) {
        updateWeather(temp, wind, humidity);
        setWeatherIcon(icon);
    }

    /**
     * Starts the blink animation on the answer digit at the given position (0–3).
     */
    public final void startOperatorBlink(int position) {
        // Create the blinking animation
        Animation blinkAnimation = AnimationUtils.loadAnimation(
                this, R.anim.animation_blink);

        // A new animation is loaded on each call; positions outside 0–3 start nothing.
        switch (position) {
            case 0:
                answerDigit1Image.startAnimation(blinkAnimation);
                break;

            case 1:
                answerDigit2Image.startAnimation(blinkAnimation);
                break;

            case 2:
                answerDigit3Image.startAnimation(blinkAnimation);
                break;

            case 3:
                answerDigit4Image.startAnimation(blinkAnimation);
                break;
        }
    }

    /**
     * Stops the blink animation on the answer digit at the given position (0–3).
     */
    public final void stopOperatorBlink(int position) {
        // clearAnimation also ends a hide animation still running on that view.
        switch (position) {
            case 0:
                // Stop blinking on answer digit 1
                answerDigit1Image.clearAnimation();
                break;

            case 1:
                // Stop blinking on answer digit 2
                answerDigit2Image.clearAnimation();
                break;

            case 2:
                // Stop blinking on answer digit 3
                answerDigit3Image.clearAnimation();
                break;

            case 3:
                // Stop blinking on answer digit 4
                answerDigit4Image.clearAnimation();
                break;
        }
    }

    /**
     * Plays the hide animation on the answer digit at the given position.
     *
     * @param position Position of the answer digit (0–3).
     */
    public final void hideOperator(int position) {
        // Load the "hide" animation resource
        Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_hide);

        // Called only on a press of the next button, on the position that becomes active on
        // release, just before the blink starts there.
        switch (position) {
            case 0:
                // Apply hide animation to answer digit 1
                answerDigit1Image.startAnimation(hideAnimation);
                break;

            case 1:
                // Apply hide animation to answer digit 2
                answerDigit2Image.startAnimation(hideAnimation);
                break;

            case 2:
                // Apply hide animation to answer digit 3
                answerDigit3Image.startAnimation(hideAnimation);
                break;

            case 3:
                // Apply hide animation to answer digit 4
                answerDigit4Image.startAnimation(hideAnimation);
                break;
        }
    }

    /**
     * Generates and displays a new mathematical problem based on the selected level.
     * This method randomly generates three operands (10..99), determines the correct
     * answer depending on the current math level, updates all ImageViews representing
     * the equation, prepares the answer slots, and starts blinking the last answer digit.
     */
    public final void generateProblem() {
        // Views that a given level does not write keep whatever the layout shows there.
        ImageView bt1 = findViewById(R.id.imageViewToan1);
        ImageView bt2 = findViewById(R.id.imageViewToan2);
        ImageView bt3 = findViewById(R.id.imageViewToan3);
        ImageView bt4 = findViewById(R.id.imageViewToan4);
        ImageView bt5 = findViewById(R.id.imageViewToan5);
        ImageView bt6 = findViewById(R.id.imageViewToan6);
        ImageView bt7 = findViewById(R.id.imageViewToan7);
        ImageView bt9 = findViewById(R.id.imageViewToan9);

        // Generate 3 random 2-digit operands
        Random random = new Random();
        int operand1 = random.nextInt(90) + 10; // 10..99
        int operand2 = random.nextInt(90) + 10; // 10..99
        int operand3 = random.nextInt(90) + 10; // 10..99

        // Build the equation using ImageView digits
        switch (mathLevel) {
            // Level 0 is operand2 + operand3, giving 20–198, drawn into bt6–bt7 and into bt9 with
            // operand3OnesImage; operand1 is not used. Any other mathLevel draws nothing and
            // leaves correctAnswer unchanged.
            case 0:
                correctAnswer = operand2 + operand3;
                setMathTwoDigits(bt6, bt7, operand2);
                setMathTwoDigits(bt9, operand3OnesImage, operand3);
                break;

            // Level 1 adds operand1 in bt3–bt4 with dau_cong in bt5, so the sum lies in 30–297.
            case 1:
                correctAnswer = operand1 + operand2 + operand3;
                setMathTwoDigits(bt3, bt4, operand1);
                bt5.setImageResource(R.drawable.dau_cong);
                setMathTwoDigits(bt6, bt7, operand2);
                setMathTwoDigits(bt9, operand3OnesImage, operand3);
                break;

            // Level 2 is (operand1 * operand2) + operand3, giving 110–9900; for example, 12 * 34 +
            // 56 = 464, a three-digit answer. Here operand1 sits in bt2–bt3 and operand2 in
            // bt5–bt6, between dau_ngoac_mo, dau_nhan and dau_ngoac_dong.
            case 2:
                correctAnswer = (operand1 * operand2) + operand3;
                bt1.setImageResource(R.drawable.dau_ngoac_mo);
                bt4.setImageResource(R.drawable.dau_nhan);
                bt7.setImageResource(R.drawable.dau_ngoac_dong);
                setMathTwoDigits(bt2, bt3, operand1);
                setMathTwoDigits(bt5, bt6, operand2);
                setMathTwoDigits(bt9, operand3OnesImage, operand3);
                break;
        }

        // Determine the answer display mode and reset all answer digits
        if (correctAnswer < 100) {
            // answerState starts on the last digit, so 464 gives 2 and the rightmost digit blinks
            // first; only the answer views in use are reset to 0.
            answerState = 1;
            answerDigit1Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit2Image.setImageResource(R.drawable.ic_number_math_0);
        } else if (correctAnswer < 1000) {
            answerState = 2;
            answerDigit1Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit2Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit3Image.setImageResource(R.drawable.ic_number_math_0);
        } else {
            answerState = 3;
            answerDigit1Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit2Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit3Image.setImageResource(R.drawable.ic_number_math_0);
            answerDigit4Image.setImageResource(R.drawable.ic_number_math_0);
        }

        // Start blinking the answer digit being edited
        startOperatorBlink(answerState);
    }

    /**
     * Checks the user's answer and triggers success or error behavior.
     *
     * - If correct: stops the alarm service, stops the blinking and shows the greeting.
     * - If incorrect: disables animation and shows a sad face indicator.
     */
    public final void checkAnswer() {
        // The entry is rebuilt using the same width thresholds as generateProblem; for example,
        // expected 464 with digits 4, 6 and 4 gives 400 + 60 + 4 = 464.
        int expected = correctAnswer;
        int userAnswer;

        if (expected < 100) {
            userAnswer = (inputDigit1 * 10) + inputDigit2;
        } else if (expected < 1000) {
            userAnswer = (inputDigit1 * 100)
                    + (inputDigit2 * 10)
                    + inputDigit3;
        } else {
            userAnswer = (inputDigit1 * 1000)
                    + (inputDigit2 * 100)
                    + (inputDigit3 * 10)
                    + inputDigit4;
        }

        // A correct answer stops the alarm service, stops the blink and shows the greeting;
        // finishing the activity is left to resetAfterDelay one second later.
        if (expected == userAnswer) {
            dismissed = true;

            stopService(new Intent(this, AlarmServiceMusic.class));

            stopOperatorBlink(answerState);

            showGoodbye();
        } else {
            // Pausing the animation keeps the sad face visible until resetAfterDelay re-enables
            // the frames; the entered digits are kept for another try.
            animationEnabled = false;
            sadFaceImage.setImageResource(R.drawable.icon_mat_buon);
        }
    }

    /**
     * The order of steps matters: dateFormat is read before updateDate, bindViews runs before
     * anything that uses view fields, and loadSettings runs before generateProblem because it sets
     * mathLevel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From O_MR1, these activity methods replace the window flags for showing over the lock
        // screen and turning the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_lam_toan);

        dateFormat = AppPrefs.getInstance(this).getString("format_ngay_thang_nam", getResources().getString(R.string.get_ngay_thang));

        bindViews();

        loadSettings();

        View background = findViewById(R.id.background);

        // Values 1–6 select a background pair for the screen and the ad frame; 1 and 5 share the
        // black pair, and 2 or any unlisted value uses the default pair.
        switch (AppPrefs.getInstance(this).getInt("launch", 2)) {
            default:
                background.setBackgroundResource(R.drawable.bg_go);
                adFrame.setBackgroundResource(R.drawable.bg_go_ad);
                break;
            case 1:
                background.setBackgroundResource(R.drawable.bg_black);
                adFrame.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 3:
                background.setBackgroundResource(R.drawable.bg_pink);
                adFrame.setBackgroundResource(R.drawable.bg_pink_ad);
                break;
            case 4:
                background.setBackgroundResource(R.drawable.bg_nhom_xuoc);
                adFrame.setBackgroundResource(R.drawable.bg_nhom_xuoc_ad);
                break;
            case 5:
                background.setBackgroundResource(R.drawable.bg_black);
                adFrame.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 6:
                background.setBackgroundResource(R.drawable.bg_go_den);
                adFrame.setBackgroundResource(R.drawable.bg_go_den_ad);
                break;
        }

        // The screen colour preference falls back to color_screen_1.
        findViewById(R.id.screen_color).setBackgroundColor(
                AppPrefs.getInstance(this).getInt("color_screen",
                        ContextCompat.getColor(this, R.color.color_screen_1)
                )
        );

        adFrame.setVisibility(View.GONE);

        generateProblem();

        bindTouchListeners();

        // The weather updater is constructed with this activity and loaded after the views and
        // cached weather are already drawn.
        weatherUpdater = new AdManager3(this);
        weatherUpdater.load();

        updateDate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish.Activity.Alarm");

        // The receiver is registered as not exported, so broadcasts sent by other apps are not
        // delivered to it.
        ContextCompat.registerReceiver(this, finishReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The timer starts last, once every view it touches is bound and drawn.
        startRefreshTimer();

        // The callback is always enabled, so back presses are consumed; only in preview does a
        // back press finish the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isPreview(MainLamToan.this)) {
                    MainLamToan.this.finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed.
        try {
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancelling the Timer stops future ticks, and purge drops cancelled tasks from its queue.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }

        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (muteCountdown != null) {
            muteCountdown.cancel();
            muteCountdown = null;
        }

        if (weatherUpdater != null) {
            weatherUpdater.destroy();
        }

        // The player is created only when soundEnabled is true, so the same condition guards its
        // release.
        if (soundEnabled) {
            if (alarmPlayer != null) {
                if (alarmPlayer.isPlaying()) {
                    alarmPlayer.stop();
                }

                alarmPlayer.release();
                alarmPlayer = null;
            }
        }

        super.onDestroy();
    }

    /**
     * Forces a full clock and date redraw each time the activity returns to the foreground, then
     * finishes if AlarmServiceMusic.serviceRunning is false.
     */
    @Override
    public void onResume() {
        super.onResume();

        lastMinute = -1;
        updateClock();
        updateDate();

        if (!AlarmServiceMusic.serviceRunning) {
            finish();
        }
    }

    /**
     * In preview, leaving the screen stops the alarm service and finishes the activity; a real
     * alarm screen stays in place.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (previewMode) {
            dismissed = true;

            stopService(new Intent(this, AlarmServiceMusic.class));

            finish();
        }
    }

    /**
     * Moves the active position one step left, wrapping around: two digits toggle between 0 and 1,
     * three cycle 2, 1, 0, 2, and four cycle 3, 2, 1, 0, 3. The press stops the current blink and
     * hides the position that becomes active next; the release sets answerState and starts the
     * blink there.
     */
    public final boolean onNextOperatorTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playFeedback();
                nextOperatorImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));

                // Stop blinking on the current active input field
                stopOperatorBlink(answerState);

                // Play the hide animation on the field that becomes active next
                if (correctAnswer < 100) {
                    if (answerState == 0) {
                        hideOperator(1); // digit 2
                    } else {
                        hideOperator(0); // digit 1
                    }
                } else if (correctAnswer < 1000) {
                    switch (answerState) {
                        case 0:
                            hideOperator(2); // digit 3
                            break;
                        case 1:
                            hideOperator(0); // digit 1
                            break;
                        case 2:
                            hideOperator(1); // digit 2
                            break;
                    }
                } else {
                    switch (answerState) {
                        case 0:
                            hideOperator(3); // digit 4
                            break;
                        case 1:
                            hideOperator(0); // digit 1
                            break;
                        case 2:
                            hideOperator(1); // digit 2
                            break;
                        case 3:
                            hideOperator(2); // digit 3
                            break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                nextOperatorImage.setColorFilter(null);
                // Move selection to the next input field
                if (correctAnswer < 100) {
                    if (answerState == 0) {
                        answerState = 1;
                    } else {
                        answerState = 0;
                    }
                } else if (correctAnswer < 1000) {
                    switch (answerState) {
                        case 0:
                            answerState = 2;
                            break;
                        case 1:
                            answerState = 0;
                            break;
                        case 2:
                            answerState = 1;
                            break;
                    }
                } else {
                    switch (answerState) {
                        case 0:
                            answerState = 3;
                            break;
                        case 1:
                            answerState = 0;
                            break;
                        case 2:
                            answerState = 1;
                            break;
                        case 3:
                            answerState = 2;
                            break;
                    }
                }

                // Continue blinking on whatever answer field is now active
                startOperatorBlink(answerState);
                break;
        }

        return true;
    }

    /**
     * Called after the delay so the animation finishes before closing the activity.
     * Finishes the Activity if it was dismissed, otherwise resumes the sleep animation.
     * */
    public final void resetAfterDelay() {
        // Runs one second after the check, so after a wrong answer the sad face stays for about a
        // second before the next tick draws a sleep frame over it.
        if (dismissed) {
            finish();
        } else {
            animationEnabled = true;
        }
    }
}
