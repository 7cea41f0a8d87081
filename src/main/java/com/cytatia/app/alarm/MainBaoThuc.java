/*
 * Runs the full-screen alarm screen. It draws the current time, date, weather, three stored alarms
 * and a quick "fast" alarm entirely from digit images, and lets the user cancel or snooze.
 * onCreate reads preferences and binds views, then calls loadSettings, which picks the ringing
 * alarm and preview mode from the "keyExtra" extra; setupAlarmRow and updateFastAlarmState then
 * draw the alarm rows. While the screen is resumed, a self-restarting 250 ms timer redraws the
 * clock and blinks the ringing alarm's icon, and onPause stops it. Touch handlers play feedback,
 * then stop AlarmServiceMusic or send it a snooze request, and finish; preview mode skips the
 * snooze request, allows Back and ends the screen in onStop.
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
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import java.util.concurrent.TimeUnit;

/**
 * Implementing WeatherListener lets fresh weather values arrive through onWeatherUpdate, which
 * redraws them with the same code used for the stored values at startup.
 */
public class MainBaoThuc extends AppCompatActivity implements WeatherListener {

    /**
     * Tens and units digit images of the main clock hour, filled by updateClockDisplay.
     */
    public ImageView gioChuc, gioDonVi;
    public ImageView minuteTensIcon, minuteUnitsIcon;
    public ImageView secondTensIcon, secondUnitsIcon;
    /**
     * Cancel and snooze icons; setupTouchListeners attaches their handlers, so it must run after
     * bindViews has filled these fields.
     */
    public ImageView sleep5Icon, sleep10Icon, sleep15Icon, cancelIcon;
    /**
     * Bell icons of alarm rows 1 to 3, bound only in setupAlarmRow and swapped by the blink loop
     * when ringingAlarmId is 1, 2 or 3.
     */
    public ImageView bellIcon1, bellIcon2, bellIcon3;
    /**
     * fastAlarmIcon shows the fast alarm's on or off state and blinks when ringingAlarmId is 4;
     * the four digit images show its remaining or configured hours and minutes.
     */
    public ImageView fastAlarmIcon, fastHourTensIcon, fastHourUnitsIcon, fastMinuteTensIcon, fastMinuteUnitsIcon;

    /**
     * Non-null only while the blink loop runs; startBlinkTimer checks it so a repeated onResume
     * cannot start a second loop, and onPause cancels and clears it.
     */
    public CountDownTimer blinkTimer;

    public AppCompatTextView amHourView, pmHourView;

    /**
     * 0 means no alarm blinks, 1 to 3 select an alarm row and 4 selects the fast alarm, which also
     * forces the fast countdown to 00:00.
     */
    public int ringingAlarmId = 0;
    /**
     * Flipped on each 250 ms tick, so a blinking icon changes image twice a second.
     */
    public boolean blinkOn = false;
    /**
     * Minute last drawn by updateClockDisplay; -1 matches no minute, so the next call redraws
     * hours, minutes, AM/PM and the fast alarm countdown.
     */
    public int lastMinute = -1;
    public boolean vibrateEnabled;
    /**
     * windUnit holds 1, 2 or 3 after the first updateWeather call, or a stored value outside that
     * range, which draws wind as 0; firstDayOfWeek is passed to AlarmUtils.getDayViews to order
     * each row's day views.
     */
    public int windUnit, firstDayOfWeek;
    public MediaPlayer mediaPlayer;
    /**
     * weatherShown keeps the one-time icon and unit setup in updateWeather to the first call;
     * is24Hour starts true but loadSettings replaces it from "24_gio", whose default is the system
     * 24-hour setting.
     */
    public boolean weatherShown, previewMode, is24Hour = true, useCelsius;
    public boolean soundEnabled;
    /**
     * Target time of the fast alarm in milliseconds, as stored under "time_set_alarm_fast"; zero
     * or less means no fast alarm is set.
     */
    public long fastAlarmTime;
    /**
     * While true, each new minute recomputes the fast countdown and clears the alarm once 60
     * seconds or less remain.
     */
    public boolean fastAlarmActive;
    /**
     * Replaced in onCreate from "format_ngay_thang_nam"; updateDayAndDate treats "ko" and "usa"
     * specially and any other value, "en" included, as day before month.
     */
    public String dateFormat = "en";
    /**
     * Created and loaded in onCreate and destroyed in onDestroy.
     */
    public AdManager3 weatherUpdater;
    public FrameLayout View_ADS;

    // Closes this screen when the alarm is dismissed elsewhere
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The lifecycle checks keep a broadcast that arrives while the screen is already
            // closing from calling finish a second time.
            if (intent != null && "finish.Activity.Alarm".equals(intent.getAction()) && !MainBaoThuc.this.isFinishing()
                    && !MainBaoThuc.this.isDestroyed()) {
                MainBaoThuc.this.finish();
            }
        }
    };

    /**
     * Reads display and feedback preferences, decodes which alarm is ringing, draws the last
     * stored weather and shows the preview label; it looks up its views itself, so it only needs
     * setContentView to have run.
     */
    private void loadSettings() {
        is24Hour = AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this));
        vibrateEnabled = AppPrefs.getInstance(this).getBoolean("vibrate", true);
        soundEnabled = AppPrefs.getInstance(this).getBoolean("sound", true);
        // true means Celsius; updateWeather converts to Fahrenheit only when this is false.
        useCelsius = AppPrefs.getInstance(this).getBoolean("doc_dof", true);

        // "s1" to "s4" select the ringing alarm. "p1" to "p4" select the same alarms in
        // preview mode. Any other value leaves ringingAlarmId at 0 and previewMode false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String keyExtra = extras.getString("keyExtra");
            if (keyExtra != null) {
                if (keyExtra.equals("s1")) ringingAlarmId = 1;
                else if (keyExtra.equals("s2")) ringingAlarmId = 2;
                else if (keyExtra.equals("s3")) ringingAlarmId = 3;
                else if (keyExtra.equals("s4")) ringingAlarmId = 4;
                else {
                    // At most one of these four checks can match; a value such as "x" matches none
                    // and leaves both fields unchanged.
                    if (keyExtra.equals("p1")) { previewMode = true; ringingAlarmId = 1; }
                    if (keyExtra.equals("p2")) { previewMode = true; ringingAlarmId = 2; }
                    if (keyExtra.equals("p3")) { previewMode = true; ringingAlarmId = 3; }
                    if (keyExtra.equals("p4")) { previewMode = true; ringingAlarmId = 4; }
                }
            }
        }

        // The default temperature 100 is at or above the 95 limit in updateWeather, so with
        // nothing stored no temperature, wind or humidity digits are drawn, and the default wind
        // of 0 starts no spin.
        updateWeather(
                AppPrefs.getInstance(this).getInt("temperature", 100),
                AppPrefs.getInstance(this).getFloat("float_wind", 0.0F),
                AppPrefs.getInstance(this).getInt("id_humidity", 0)
        );
        // The default "03d" shows the same image that updateWeatherIcon uses for "03n" and for
        // unknown codes.
        updateWeatherIcon(AppPrefs.getInstance(this).getString("weather_ic", "03d"));

        if (previewMode) {
            TextView previewView = findViewById(R.id.textPreview);
            previewView.setText("Preview");
            previewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView and before setupTouchListeners, updateFastAlarmState and the
     * blink loop, which all use these fields.
     */
    private void bindViews() {
        fastAlarmIcon = findViewById(R.id.imageViewIconFast);
        fastHourTensIcon = findViewById(R.id.imageViewFastHourChuc);
        fastHourUnitsIcon = findViewById(R.id.imageViewFastHourDonVi);
        fastMinuteTensIcon = findViewById(R.id.imageViewFastMinuteChuc);
        fastMinuteUnitsIcon = findViewById(R.id.imageViewFastMinuteDonVi);

        amHourView = findViewById(R.id.textViewAMHour);
        pmHourView = findViewById(R.id.textViewPMHour);

        sleep5Icon = findViewById(R.id.imageViewSleep5M);
        sleep10Icon = findViewById(R.id.imageViewSleep10M);
        sleep15Icon = findViewById(R.id.imageViewSleep15M);
        cancelIcon = findViewById(R.id.imageViewCancel);

        gioChuc = findViewById(R.id.imageViewGioChuc);
        gioDonVi = findViewById(R.id.imageViewGioDonVi);
        minuteTensIcon = findViewById(R.id.imageViewPhutHangChuc);
        minuteUnitsIcon = findViewById(R.id.imageViewPhutDonVi);
        secondTensIcon = findViewById(R.id.imageViewGiayHangChuc);
        secondUnitsIcon = findViewById(R.id.imageViewGiayDonVi);
        View_ADS = findViewById(R.id.View_ADS);
    }

    /**
     * Splits a duration into whole hours and the minutes left within the hour: 5,400,000 ms gives
     * 1 and 30, drawn as 01:30. Hours above 99 give a tens value over 9, which setMediumDigit
     * ignores, leaving that image as it was.
     */
    private void updateFastAlarmCountdown(long timeDifference) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(timeDifference);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeDifference) % (int) TimeUnit.HOURS.toMinutes(1);
        // While the fast alarm itself rings, its countdown is drawn as 00:00 whatever the stored
        // time.
        if (ringingAlarmId == 4) {
            hours = 0;
            minutes = 0;
        }
        setMediumTwoDigits(fastHourTensIcon, fastHourUnitsIcon, hours);
        setMediumTwoDigits(fastMinuteTensIcon, fastMinuteUnitsIcon, minutes);
    }

    /**
     * Called on every blink tick and from onResume. Seconds are redrawn on each call, but hours,
     * minutes, AM/PM and the fast countdown only when the minute differs from lastMinute, so most
     * image changes happen once a minute.
     */
    private void updateClockDisplay() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);
        if (lastMinute != minutes) {
            lastMinute = minutes;
            int hours = now.get(Calendar.HOUR_OF_DAY);
            // The date is refreshed here only on the first tick at 00:00; onResume covers a date
            // that changes while the loop is stopped.
            if (hours == 0 && minutes == 0) {
                updateDayAndDate();
            }
            if (!is24Hour) {
                if (hours >= 12) {
                    pmHourView.setText(getResources().getString(R.string.p_m));
                    amHourView.setText("");
                } else {
                    pmHourView.setText("");
                    amHourView.setText(getResources().getString(R.string.a_m));
                }
                // Converts 0 to 23 into 12-hour form: 0 becomes 12 AM, 12 stays 12 PM and 13
                // becomes 1 PM.
                hours = hours > 12 ? hours - 12 : hours;
                hours = hours == 0 ? 12 : hours;
            }
            setTwoDigits(gioChuc, gioDonVi, hours);
            setTwoDigits(minuteTensIcon, minuteUnitsIcon, minutes);

            if (fastAlarmActive) {
                long diff = fastAlarmTime - now.getTimeInMillis();
                // Within the last minute the fast alarm counts as due: the stored time is cleared
                // and updateFastAlarmState redraws it as off with the configured duration.
                // Otherwise the countdown is redrawn, so 125,000 ms left shows 00:02.
                if (diff <= 60000) {
                    fastAlarmActive = false;
                    AppPrefs.getInstance(this).putLong("time_set_alarm_fast", 0L);
                    updateFastAlarmState();
                } else {
                    updateFastAlarmCountdown(diff);
                }
            }
        }
        setSecondTwoDigits(secondTensIcon, secondUnitsIcon, seconds);
    }

    /**
     * Draws temperature, wind and humidity into three included layouts that reuse the same child
     * ids, which is why every lookup goes through its parent view. The first call also sets the
     * fixed icons and unit images; later calls redraw only the digits and restart the wind spin.
     */
    private void updateWeather(int temp, float wind, int humidity) {
        View humidityView = findViewById(R.id.includeHumidity);
        ImageView humHundreds = humidityView.findViewById(R.id.imageViewHangTram);
        ImageView humTens = humidityView.findViewById(R.id.imageViewHangChuc);
        ImageView humUnits = humidityView.findViewById(R.id.imageViewDonVi);
        View windView = findViewById(R.id.includeWin);
        ImageView windHundreds = windView.findViewById(R.id.imageViewHangTram);
        ImageView windTens = windView.findViewById(R.id.imageViewHangChuc);
        ImageView windUnits = windView.findViewById(R.id.imageViewDonVi);
        // wind is handled as metres per second; the km/h value is kept for the spin speed
        // whichever unit is displayed.
        int windKmh = (int) (wind * 3.6);
        View tempView = findViewById(R.id.includeNhietDo);
        ImageView tempHundreds = tempView.findViewById(R.id.imageViewHangTram);
        ImageView tempTens = tempView.findViewById(R.id.imageViewHangChuc);
        ImageView tempUnits = tempView.findViewById(R.id.imageViewDonVi);
        ImageView windIcon = windView.findViewById(R.id.imageViewIcon);

        if (!weatherShown) {
            weatherShown = true;
            ImageView windUnitImage = windView.findViewById(R.id.imageIconUnit);
            ImageView tempUnitImage = tempView.findViewById(R.id.imageIconUnit);
            ImageView tempIcon = tempView.findViewById(R.id.imageViewIcon);
            ImageView humidityIcon = humidityView.findViewById(R.id.imageViewIcon);
            ((ImageView) humidityView.findViewById(R.id.imageIconUnit)).setImageResource(R.drawable.ic_phan_tram);
            humidityIcon.setImageResource(R.drawable.ic_humidity);
            windIcon.setImageResource(R.drawable.ic_wind);
            tempIcon.setImageResource(R.drawable.icon_am_ke);
            if (!useCelsius) tempUnitImage.setImageResource(R.drawable.icon_do_f);
            else tempUnitImage.setImageResource(R.drawable.icon_do_c);

            windUnit = AppPrefs.getInstance(this).getInt("don_vi_wind", 0);
            if (windUnit == 0) {
                // No saved unit: pick the default from the locale's resources
                String windUnitString = getString(R.string.km_wind);
                // The unit chosen from the resource string stays in the field for this screen only
                // and is not written back to "don_vi_wind".
                if (windUnitString.equals("km")) {
                    windUnit = 1;
                    windUnitImage.setImageResource(R.drawable.ic_km);
                } else if (windUnitString.equals("ms")) {
                    windUnit = 2;
                    windUnitImage.setImageResource(R.drawable.ic_m_s);
                } else {
                    windUnit = 3;
                    windUnitImage.setImageResource(R.drawable.ic_mph);
                }
            } else {
                // A stored unit from 1 to 3 picks its image; any other stored value sets no image,
                // and the switch below then draws wind as 0.
                switch (windUnit) {
                    case 1:
                        windUnitImage.setImageResource(R.drawable.ic_km);
                        break;
                    case 2:
                        windUnitImage.setImageResource(R.drawable.ic_m_s);
                        break;
                    case 3:
                        windUnitImage.setImageResource(R.drawable.ic_mph);
                        break;
                }
            }
        }

        int windValue;
        // For wind 5.0, unit 1 shows 18, unit 2 shows 5 and unit 3 shows 11, since 5 × 2.236936 =
        // 11.18 is truncated.
        switch (windUnit) {
            case 1:
                windValue = windKmh;
                break;
            case 2:
                windValue = (int) wind;
                break;
            case 3:
                windValue = (int) (wind * 2.236936);
                break;
            default:
                windValue = 0;
                break;
        }

        // Values of 95 or more, such as the default 100, leave all weather digits as they were;
        // the limit is checked before any Fahrenheit conversion.
        if (temp < 95) {
            if (!useCelsius) {
                // Celsius to Fahrenheit, truncated toward zero: 20 becomes 68 and -20 becomes -4.
                temp = (int) (1.8 * temp + 32.0);
            }
            // The minus image goes just left of the digits: -5 puts the sign in the tens view and
            // 5 in the units view, while -15 puts the sign in the hundreds view and 1 and 5 after
            // it.
            if (temp < 0) {
                int absTemp = Math.abs(temp);
                if (absTemp < 10) {
                    tempHundreds.setImageDrawable(null);
                    tempTens.setImageResource(R.drawable.dau_am);
                    setWeatherDigit(tempUnits, absTemp);
                } else {
                    tempHundreds.setImageResource(R.drawable.dau_am);
                    setWeatherTwoDigits(tempTens, tempUnits, absTemp);
                }
            } else {
                // Unused leading images are cleared, so 7 shows one digit and 42 shows two; 100 or
                // more, reachable in Fahrenheit (94 gives 201), fills all three.
                tempHundreds.setImageDrawable(null);
                if (temp < 10) {
                    tempTens.setImageDrawable(null);
                    setWeatherDigit(tempUnits, temp);
                } else if (temp < 100) {
                    setWeatherTwoDigits(tempTens, tempUnits, temp);
                } else {
                    setThreeDigits(tempHundreds, tempTens, tempUnits, temp);
                }
            }
            // Wind and humidity use the same leading-blank layout as temperature, without a sign.
            if (windValue < 100) {
                windHundreds.setImageDrawable(null);
                if (windValue < 10) {
                    windTens.setImageDrawable(null);
                    setWeatherDigit(windUnits, windValue);
                } else {
                    setWeatherTwoDigits(windTens, windUnits, windValue);
                }
            } else {
                setThreeDigits(windHundreds, windTens, windUnits, windValue);
            }
            if (humidity < 100) {
                humHundreds.setImageDrawable(null);
                if (humidity < 10) {
                    humTens.setImageDrawable(null);
                    setWeatherDigit(humUnits, humidity);
                } else {
                    setWeatherTwoDigits(humTens, humUnits, humidity);
                }
            } else {
                setThreeDigits(humHundreds, humTens, humUnits, humidity);
            }
        }

        // Spin the wind icon faster for stronger wind
        if (windKmh > 0) {
            // Each km/h takes 100 ms off a 2600 ms turn, so 18 km/h turns once every 800 ms; from
            // 26 km/h the duration is held at 50 ms.
            int duration = 2600 - windKmh * 100;
            if (duration < 50) duration = 50;
            RotateAnimation rotate = new RotateAnimation(
                    0.0f, 359.0f, 1,
                    0.5f, 1, 0.5f
            );
            rotate.setDuration(duration);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setFillAfter(true);
            rotate.setRepeatCount(Animation.INFINITE);
            windIcon.startAnimation(rotate);
        }
    }

    /**
     * Draws day of month, month, four-digit year and weekday name with the bold digit images, with
     * dateFormat choosing which image view holds which field.
     */
    private void updateDayAndDate() {
        AppCompatTextView dayInDayView = findViewById(R.id.textViewDayinDay);
        ImageView numbYearThousands, numbYearHundreds, numbYearTens, numbYearUnits;
        ImageView numbMonthTens, numbMonthUnits;
        ImageView numbDayTens, numbDayUnits;

        // The layout's views stay in place and only their assignment changes: the year goes into
        // views that other formats give to day or month digits, and two views that otherwise hold
        // digits get dash images.
        if (dateFormat.equals("ko")) {
            // Year first, with dashes between year, month and day
            numbYearThousands = findViewById(R.id.imageViewNgayChuc);
            numbYearHundreds = findViewById(R.id.imageViewNgayDonVi);
            numbYearTens = findViewById(R.id.imageViewGachNgangMot);
            numbYearUnits = findViewById(R.id.imageViewThangChuc);
            ((ImageView) findViewById(R.id.imageViewThangDonVi)).setImageResource(R.drawable.icon_gach_ngang);
            numbMonthTens = findViewById(R.id.imageViewGachNgangHai);
            numbMonthUnits = findViewById(R.id.imageViewNamHangNghin);
            ((ImageView) findViewById(R.id.imageViewNamHangTram)).setImageResource(R.drawable.icon_gach_ngang);
            numbDayTens = findViewById(R.id.imageViewNamHangChuc);
            numbDayUnits = findViewById(R.id.imageViewNamHangDonVi);
        } else {
            // "usa" swaps the day and month views, so the month comes first in the same positions.
            if (dateFormat.equals("usa")) {
                numbDayTens = findViewById(R.id.imageViewThangChuc);
                numbDayUnits = findViewById(R.id.imageViewThangDonVi);
                numbMonthTens = findViewById(R.id.imageViewNgayChuc);
                numbMonthUnits = findViewById(R.id.imageViewNgayDonVi);
            } else {
                numbDayTens = findViewById(R.id.imageViewNgayChuc);
                numbDayUnits = findViewById(R.id.imageViewNgayDonVi);
                numbMonthTens = findViewById(R.id.imageViewThangChuc);
                numbMonthUnits = findViewById(R.id.imageViewThangDonVi);
            }
            numbYearThousands = findViewById(R.id.imageViewNamHangNghin);
            numbYearHundreds = findViewById(R.id.imageViewNamHangTram);
            numbYearTens = findViewById(R.id.imageViewNamHangChuc);
            numbYearUnits = findViewById(R.id.imageViewNamHangDonVi);
        }

        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, so 1 is added below.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        setBoldTwoDigits(numbDayTens, numbDayUnits, day);
        setBoldTwoDigits(numbMonthTens, numbMonthUnits, month + 1);
        // For 2025: 2025 / 1000 gives 2, 2025 % 1000 = 25 gives hundreds 0, and 25 then gives tens
        // 2 and units 5.
        setBoldDigit(numbYearThousands, year / 1000);
        int temp = year % 1000;
        setBoldDigit(numbYearHundreds, temp / 100);
        temp %= 100;
        setBoldDigit(numbYearTens, temp / 10);
        setBoldDigit(numbYearUnits, temp % 10);

        // Calendar numbers the week from Sunday as 1 to Saturday as 7.
        switch (dayOfWeek) {
            case 1:
                dayInDayView.setText(getResources().getString(R.string.sunday));
                break;
            case 2:
                dayInDayView.setText(getResources().getString(R.string.monday));
                break;
            case 3:
                dayInDayView.setText(getResources().getString(R.string.tuesday));
                break;
            case 4:
                dayInDayView.setText(getResources().getString(R.string.wednesday));
                break;
            case 5:
                dayInDayView.setText(getResources().getString(R.string.thursday));
                break;
            case 6:
                dayInDayView.setText(getResources().getString(R.string.friday));
                break;
            case 7:
                dayInDayView.setText(getResources().getString(R.string.saturday));
                break;
        }
    }

    /**
     * Medium digit images, used for the alarm rows and the fast alarm. Like the other single-digit
     * setters, any value outside 0 to 9 matches no case and leaves the icon unchanged.
     */
    private void setMediumDigit(ImageView icon, int digit) {
        switch (digit) {
            case 0:
                icon.setImageResource(R.drawable.ic_number_medium_0);
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_number_medium_1);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_number_medium_2);
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_number_medium_3);
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_number_medium_4);
                break;
            case 5:
                icon.setImageResource(R.drawable.ic_number_medium_5);
                break;
            case 6:
                icon.setImageResource(R.drawable.ic_number_medium_6);
                break;
            case 7:
                icon.setImageResource(R.drawable.ic_number_medium_7);
                break;
            case 8:
                icon.setImageResource(R.drawable.ic_number_medium_8);
                break;
            case 9:
                icon.setImageResource(R.drawable.ic_number_medium_9);
                break;
        }
    }

    /**
     * Large digit images for the main clock hours and minutes.
     */
    private void setDigit(ImageView icon, int digit) {
        switch (digit) {
            case 0:
                icon.setImageResource(R.drawable.ic_number_0);
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_number_1);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_number_2);
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_number_3);
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_number_4);
                break;
            case 5:
                icon.setImageResource(R.drawable.ic_number_5);
                break;
            case 6:
                icon.setImageResource(R.drawable.ic_number_6);
                break;
            case 7:
                icon.setImageResource(R.drawable.ic_number_7);
                break;
            case 8:
                icon.setImageResource(R.drawable.ic_number_8);
                break;
            case 9:
                icon.setImageResource(R.drawable.ic_number_9);
                break;
        }
    }

    /**
     * Digit images for the seconds, redrawn on every tick.
     */
    private void setSecondDigit(ImageView icon, int digit) {
        switch (digit) {
            case 0:
                icon.setImageResource(R.drawable.ic_number_second_0);
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_number_second_1);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_number_second_2);
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_number_second_3);
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_number_second_4);
                break;
            case 5:
                icon.setImageResource(R.drawable.ic_number_second_5);
                break;
            case 6:
                icon.setImageResource(R.drawable.ic_number_second_6);
                break;
            case 7:
                icon.setImageResource(R.drawable.ic_number_second_7);
                break;
            case 8:
                icon.setImageResource(R.drawable.ic_number_second_8);
                break;
            case 9:
                icon.setImageResource(R.drawable.ic_number_second_9);
                break;
        }
    }

    /**
     * Bold digit images for the date.
     */
    private void setBoldDigit(ImageView icon, int digit) {
        switch (digit) {
            case 0:
                icon.setImageResource(R.drawable.so_khong_b);
                break;
            case 1:
                icon.setImageResource(R.drawable.so_mot_b);
                break;
            case 2:
                icon.setImageResource(R.drawable.so_hai_b);
                break;
            case 3:
                icon.setImageResource(R.drawable.so_ba_b);
                break;
            case 4:
                icon.setImageResource(R.drawable.so_bon_b);
                break;
            case 5:
                icon.setImageResource(R.drawable.so_nam_b);
                break;
            case 6:
                icon.setImageResource(R.drawable.so_sau_b);
                break;
            case 7:
                icon.setImageResource(R.drawable.so_bay_b);
                break;
            case 8:
                icon.setImageResource(R.drawable.so_tam_b);
                break;
            case 9:
                icon.setImageResource(R.drawable.so_chin_b);
                break;
        }
    }

    /**
     * Maps a weather code ending in "d" or "n" to an image; some codes have separate day and night
     * images, others share one, and any unknown code falls back to the same image as "03d".
     */
    private void updateWeatherIcon(String weatherType) {
        ImageView weatherIcon = findViewById(R.id.imageViewiconWeather);
        if (weatherType.equals("01d")) weatherIcon.setImageResource(R.drawable.weather_troi_nang);
        else if (weatherType.equals("01n")) weatherIcon.setImageResource(R.drawable.weather_troi_quang_may_sao);
        else if (weatherType.equals("02d")) weatherIcon.setImageResource(R.drawable.weather_may_nang);
        else if (weatherType.equals("02n")) weatherIcon.setImageResource(R.drawable.weather_may_toi);
        else if (weatherType.equals("03d") || weatherType.equals("03n")) weatherIcon.setImageResource(R.drawable.weather_it_may);
        else if (weatherType.equals("04d") || weatherType.equals("04n")) weatherIcon.setImageResource(R.drawable.weather_nhieu_may);
        else if (weatherType.equals("09d") || weatherType.equals("09n")) weatherIcon.setImageResource(R.drawable.weather_mua_lon);
        else if (weatherType.equals("10d")) weatherIcon.setImageResource(R.drawable.weather_mua_nang);
        else if (weatherType.equals("10n")) weatherIcon.setImageResource(R.drawable.weather_mua_trang_sao);
        else if (weatherType.equals("11d") || weatherType.equals("11n")) weatherIcon.setImageResource(R.drawable.weather_may_dong);
        else if (weatherType.equals("13d") || weatherType.equals("13n")) weatherIcon.setImageResource(R.drawable.weather_tuyet);
        else if (weatherType.equals("50d") || weatherType.equals("50n")) weatherIcon.setImageResource(R.drawable.weather_suong_mu);
        else weatherIcon.setImageResource(R.drawable.weather_it_may);
    }

    /**
     * Weather digit images for temperature, wind and humidity, including the three-digit case and
     * the minus-free positions.
     */
    private void setWeatherDigit(ImageView icon, int digit) {
        switch (digit) {
            case 0:
                icon.setImageResource(R.drawable.ic_number_wt_0);
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_number_wt_1);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_number_wt_2);
                break;
            case 3:
                icon.setImageResource(R.drawable.ic_number_wt_3);
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_number_wt_4);
                break;
            case 5:
                icon.setImageResource(R.drawable.ic_number_wt_5);
                break;
            case 6:
                icon.setImageResource(R.drawable.ic_number_wt_6);
                break;
            case 7:
                icon.setImageResource(R.drawable.ic_number_wt_7);
                break;
            case 8:
                icon.setImageResource(R.drawable.ic_number_wt_8);
                break;
            case 9:
                icon.setImageResource(R.drawable.ic_number_wt_9);
                break;
        }
    }

    /**
     * Picks the row's bell image for bell type 0, 1 or 2 in its on or off form; any other type
     * leaves the image unchanged.
     */
    private void setBellState(ImageView icon, int bellType, boolean isOn) {
        if (isOn) {
            switch (bellType) {
                case 0:
                    icon.setImageResource(R.drawable.bat_chuong);
                    break;
                case 1:
                    icon.setImageResource(R.drawable.bat_math);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.bat_game);
                    break;
            }
        } else {
            switch (bellType) {
                case 0:
                    icon.setImageResource(R.drawable.ic_off_chuong);
                    break;
                case 1:
                    icon.setImageResource(R.drawable.ic_off_math);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.ic_off_game);
                    break;
            }
        }
    }

    /**
     * Splits a value into three digits, so 201 gives 2, 0 and 1; callers reach it only for values
     * of 100 or more.
     */
    private void setThreeDigits(ImageView hundreds, ImageView tens, ImageView units, int value) {
        int h = value / 100;
        int remainder = value % 100;
        int t = remainder / 10;
        int u = remainder % 10;
        setWeatherDigit(tens, t);
        setWeatherDigit(units, u);
        setWeatherDigit(hundreds, h);
    }

    /**
     * Each two-digit setter splits with / 10 and % 10, so 7 draws as 07 and only values from 0 to
     * 99 draw fully.
     */
    private void setMediumTwoDigits(ImageView tens, ImageView units, int value) {
        int t = value / 10;
        int u = value % 10;
        setMediumDigit(tens, t);
        setMediumDigit(units, u);
    }

    private void setTwoDigits(ImageView tens, ImageView units, int value) {
        int t = value / 10;
        int u = value % 10;
        setDigit(tens, t);
        setDigit(units, u);
    }

    private void setBoldTwoDigits(ImageView tens, ImageView units, int value) {
        int t = value / 10;
        int u = value % 10;
        setBoldDigit(tens, t);
        setBoldDigit(units, u);
    }

    private void setSecondTwoDigits(ImageView tens, ImageView units, int value) {
        int t = value / 10;
        int u = value % 10;
        setSecondDigit(tens, t);
        setSecondDigit(units, u);
    }

    private void setWeatherTwoDigits(ImageView tens, ImageView units, int value) {
        int t = value / 10;
        int u = value % 10;
        setWeatherDigit(tens, t);
        setWeatherDigit(units, u);
    }

    /**
     * Repeats the startup drawing with new values; weatherShown is already set, so only the
     * digits, the wind spin and the weather image change.
     */
    @Override
    public void onWeatherUpdate(String weatherType, int temp, float wind, int humidity) {
        updateWeather(temp, wind, humidity);
        updateWeatherIcon(weatherType);
    }

    /**
     * Each handler returns true, so the view keeps receiving the rest of the gesture after its
     * first event.
     */
    public final void setupTouchListeners() {
        cancelIcon.setOnTouchListener((v, event) -> onCancelTouch(v, event));
        sleep5Icon.setOnTouchListener((v, event) -> onSleep5Touch(v, event));
        sleep10Icon.setOnTouchListener((v, event) -> onSleep10Touch(v, event));
        sleep15Icon.setOnTouchListener((v, event) -> onSleep15Touch(v, event));
    }

    /**
     * Plays the button sound and a 100 ms vibration, each only when enabled. The previous
     * MediaPlayer is stopped and released before a new one is made, so repeated presses hold at
     * most one player, and failures are only printed. The vibrator lives in the static
     * AlarmServiceMusic.vibrator field, so whatever it holds is cancelled and cleared first, and
     * it is refilled only when vibration is on.
     */
    public final void playButtonFeedback() {
        if (soundEnabled) {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, R.raw.am_button_alarm);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AlarmServiceMusic.vibrator != null) {
            AlarmServiceMusic.vibrator.cancel();
            AlarmServiceMusic.vibrator = null;
        }

        if (vibrateEnabled) {
            AlarmServiceMusic.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (AlarmServiceMusic.vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AlarmServiceMusic.vibrator.vibrate(VibrationEffect.createOneShot(100, -1));
                } else {
                    AlarmServiceMusic.vibrator.vibrate(100);
                }
            }
        }
    }

    /**
     * The timer has a single 250 ms interval and its onFinish calls start() again, giving one tick
     * every 250 ms until onPause cancels it.
     */
    public final void startBlinkTimer() {
        if (blinkTimer == null) {
            // Refreshes the clock and blinks the ringing alarm's icon every 250 ms
            blinkTimer = new CountDownTimer(250, 250) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The clock is redrawn before the blink step, so seconds stay current even
                    // when nothing blinks.
                    updateClockDisplay();

                    if (blinkOn) {
                        // ringingAlarmId 0, for an unrecognised or missing extra, only refreshes the
                        // clock and blinks nothing. The bell icon fields must already be bound by
                        // setupAlarmRow, which onCreate runs before onResume.
                        switch (ringingAlarmId) {
                            case 1: bellIcon1.setImageResource(R.drawable.bat_chuong); break;
                            case 2: bellIcon2.setImageResource(R.drawable.bat_chuong); break;
                            case 3: bellIcon3.setImageResource(R.drawable.bat_chuong); break;
                            case 4: fastAlarmIcon.setImageDrawable(null); break;
                        }
                        blinkOn = false;
                    } else {
                        switch (ringingAlarmId) {
                            case 1: bellIcon1.setImageResource(R.drawable.bat_chuong_hai); break;
                            case 2: bellIcon2.setImageResource(R.drawable.bat_chuong_hai); break;
                            case 3: bellIcon3.setImageResource(R.drawable.bat_chuong_hai); break;
                            case 4: fastAlarmIcon.setImageResource(R.drawable.ic_fast_alarm); break;
                        }
                        blinkOn = true;
                    }
                    // Restarting here is what makes the single-interval timer repeat; without it
                    // the clock would freeze after one tick.
                    start();
                }
            }.start();
        }
    }

    /**
     * Returns eight flags: index 0 is the alarm's "set_alarm_" switch, and indexes 1 to 7 come
     * from AlarmScheduler.isDayEnabled for days 1 to 7.
     */
    public final boolean[] loadDayStates(int alarmId) {
        boolean[] days = new boolean[8];
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                days[0] = AppPrefs.getInstance(this).getBoolean("set_alarm_" + alarmId, false);
            } else {
                days[i] = AlarmScheduler.isDayEnabled(this, alarmId, i);
            }
        }
        return days;
    }

    /**
     * Brings fastAlarmTime and fastAlarmActive in line with the stored target. With a target, the
     * icon is on and the digits show the time left; without one, the icon is off and the digits
     * show the "time_set_fast" duration, whose default of 1,800,000 ms draws as 00:30.
     */
    public final void updateFastAlarmState() {
        fastAlarmTime = AppPrefs.getInstance(this).getLong("time_set_alarm_fast", 0L);
        if (fastAlarmTime > 0) {
            fastAlarmIcon.setImageResource(R.drawable.ic_fast_alarm);
            fastAlarmActive = true;
            updateFastAlarmCountdown(fastAlarmTime - Calendar.getInstance().getTimeInMillis());
        } else {
            fastAlarmActive = false;
            fastAlarmIcon.setImageResource(R.drawable.ic_fast_alarm_off);
            long fastMs = AppPrefs.getInstance(this).getLong("time_set_fast", 1800000L);
            updateFastAlarmCountdown(fastMs);
        }
    }

    /**
     * Draws one alarm row with its bell image, selected days and time, and binds the row's bell
     * icon field that the blink loop uses, so each row must be set up before onResume. Ids other
     * than 1 to 3 return before anything is drawn.
     */
    public final void setupAlarmRow(int alarmId) {
        boolean[] daysActive = loadDayStates(alarmId);
        int hour = AlarmScheduler.getHour(this, alarmId);
        int minute = AlarmScheduler.getMinute(this, alarmId);
        int bellType = AppPrefs.getInstance(this).getInt("type_alarm_" + alarmId, 0);
        boolean isOn = AppPrefs.getInstance(this).getBoolean("set_alarm_" + alarmId, false);

        View alarmView = null;
        switch (alarmId) {
            case 1: {
                alarmView = findViewById(R.id.includeSetDay1);
                bellIcon1 = alarmView.findViewById(R.id.imageViewChuong);
                setBellState(bellIcon1, bellType, isOn);
                break;
            }
            case 2: {
                alarmView = findViewById(R.id.includeSetDay2);
                bellIcon2 = alarmView.findViewById(R.id.imageViewChuong);
                setBellState(bellIcon2, bellType, isOn);
                break;
            }
            case 3: {
                alarmView = findViewById(R.id.includeSetDay3);
                bellIcon3 = alarmView.findViewById(R.id.imageViewChuong);
                setBellState(bellIcon3, bellType, isOn);
                break;
            }
            default:
                return;
        }

        ImageView gioChuc = alarmView.findViewById(R.id.imageViewGioChuc);
        ImageView gioDonVi = alarmView.findViewById(R.id.imageViewGioDonVi);
        ImageView phutDonVi = alarmView.findViewById(R.id.imageViewPhutDonVi);
        ImageView phutChuc = alarmView.findViewById(R.id.imageViewPhutChuc);
        AppCompatTextView amHour = alarmView.findViewById(R.id.textViewAMHour);
        AppCompatTextView pmHour = alarmView.findViewById(R.id.textViewPMHour);
        AppCompatTextView[] dayViews = AlarmUtils.getDayViews(
                this,
                firstDayOfWeek,
                alarmView
        );

        // Day flag i+1 drives day view i. Which weekday each view shows comes from
        // AlarmUtils with firstDayOfWeek.
        if (daysActive[1]) dayViews[0].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[0].setBackground(null);
        if (daysActive[2]) dayViews[1].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[1].setBackground(null);
        if (daysActive[3]) dayViews[2].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[2].setBackground(null);
        if (daysActive[4]) dayViews[3].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[3].setBackground(null);
        if (daysActive[5]) dayViews[4].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[4].setBackground(null);
        if (daysActive[6]) dayViews[5].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[5].setBackground(null);
        if (daysActive[7]) dayViews[6].setBackgroundResource(R.drawable.circle_check_day);
        else dayViews[6].setBackground(null);

        // Same 12-hour rule as the main clock: hour 0 shows 12 AM, 12 shows 12 PM and 15 shows 3
        // PM, with the label set on the row's own text views.
        if (!is24Hour) {
            int displayHour = hour;
            if (hour > 12) {
                displayHour = hour - 12;
            }
            if (hour >= 12) {
                pmHour.setText(getResources().getString(R.string.p_m));
                amHour.setText("");
            } else {
                pmHour.setText("");
                amHour.setText(getResources().getString(R.string.a_m));
            }
            hour = displayHour == 0 ? 12 : displayHour;
        }

        setMediumTwoDigits(gioChuc, gioDonVi, hour);
        setMediumTwoDigits(phutChuc, phutDonVi, minute);
    }

    /**
     * In preview no request goes to the service but the screen still closes; otherwise the snooze
     * length in minutes is sent with "setRepeat", as a foreground service start from Android O on.
     */
    public final void sendSnooze(int minutes) {
        if (!previewMode) {
            Intent intent = new Intent(this, AlarmServiceMusic.class);
            intent.putExtra("key_repeat", minutes);
            intent.putExtra("keyExtra", "setRepeat");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        finish();
    }

    /**
     * On action 0 the icon is tinted and feedback plays; on action 1 the stored "time_repeat" is
     * reset to 0, the alarm service is stopped and the screen closes, in preview mode as well.
     */
    public final boolean onCancelTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            cancelIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
            playButtonFeedback();
        }
        if (event.getAction() == 1) {
            AppPrefs.getInstance(this).putInt("time_repeat", 0);
            stopService(new Intent(this, AlarmServiceMusic.class));
            finish();
        }
        return true;
    }

    public final boolean onSleep5Touch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            sleep5Icon.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
            playButtonFeedback();
        }
        if (event.getAction() == 1) {
            // Disabling the icon stops its touch listener from being called again, so a second
            // release cannot send a second snooze while the screen closes.
            sleep5Icon.setEnabled(false);
            sendSnooze(5);
        }
        return true;
    }

    /**
     * Same flow as onSleep5Touch with a 10-minute snooze; onSleep15Touch follows it with 15.
     */
    public final boolean onSleep10Touch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            sleep10Icon.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
            playButtonFeedback();
        }
        if (event.getAction() == 1) {
            sleep10Icon.setEnabled(false);
            sendSnooze(10);
        }
        return true;
    }

    public final boolean onSleep15Touch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            sleep15Icon.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
            playButtonFeedback();
        }
        if (event.getAction() == 1) {
            sleep15Icon.setEnabled(false);
            sendSnooze(15);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_alarm);

        // Lets this screen appear over the lock screen and turn the display on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            // The window-flag form of the two calls above for versions before O_MR1.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // Both are read before setupAlarmRow, which uses firstDayOfWeek, and before onResume draws
        // the date using dateFormat.
        firstDayOfWeek = AppPrefs.getInstance(this).getInt("ngay_dau_tuan", 0);
        dateFormat = AppPrefs.getInstance(this).getString("format_ngay_thang_nam", getResources().getString(R.string.get_ngay_thang));

        bindViews();

        // loadSettings sets ringingAlarmId and previewMode. The blink loop and the back and stop
        // handling depend on these.
        loadSettings();

        // Themes 1 and 5 give the same black background and 3, 4 and 6 have their own; any other
        // value, including the default 2, uses bg_go, and each case sets the matching View_ADS
        // background too.
        View backgroundView = findViewById(R.id.background);
        int theme = AppPrefs.getInstance(this).getInt("launch", 2);
        switch (theme) {
            case 1:
                backgroundView.setBackgroundResource(R.drawable.bg_black);
                View_ADS.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 3:
                backgroundView.setBackgroundResource(R.drawable.bg_pink);
                View_ADS.setBackgroundResource(R.drawable.bg_pink_ad);
                break;
            case 4:
                backgroundView.setBackgroundResource(R.drawable.bg_nhom_xuoc);
                View_ADS.setBackgroundResource(R.drawable.bg_nhom_xuoc_ad);
                break;
            case 5:
                backgroundView.setBackgroundResource(R.drawable.bg_black);
                View_ADS.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 6:
                backgroundView.setBackgroundResource(R.drawable.bg_go_den);
                View_ADS.setBackgroundResource(R.drawable.bg_go_den_ad);
                break;
            default:
                backgroundView.setBackgroundResource(R.drawable.bg_go);
                View_ADS.setBackgroundResource(R.drawable.bg_go_ad);
                break;
        }

        View screenColor = findViewById(R.id.screen_color);
        screenColor.setBackgroundColor(AppPrefs.getInstance(this).getInt("color_screen", ContextCompat.getColor(this, R.color.color_screen_1)));

        // Must follow bindViews, since the handlers are attached to the bound icons.
        setupTouchListeners();

        // Rows are drawn before onResume starts the blink loop, which uses bellIcon1 to bellIcon3.
        setupAlarmRow(1);
        setupAlarmRow(2);
        setupAlarmRow(3);

        // Needs fastAlarmIcon and the fast digit views bound by bindViews.
        updateFastAlarmState();

        weatherUpdater = new AdManager3(this);
        weatherUpdater.load();

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish.Activity.Alarm");
        // Unregistered in onDestroy, matching the activity's lifetime.
        ContextCompat.registerReceiver(this, finishReceiver, filter, 4);

        View_ADS.setVisibility(View.GONE);

        // Back only leaves the screen in preview mode
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is always enabled, so outside preview mode Back is consumed and
                // does nothing.
                if (previewMode) finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (weatherUpdater != null) {
            weatherUpdater.destroy();
        }
        // Releases the feedback player that playButtonFeedback created.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the loop ends clock redraws and blinking while paused; clearing the field lets
        // startBlinkTimer create a fresh loop on resume.
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startBlinkTimer();
        // The reset makes updateClockDisplay redraw everything even when the minute has not
        // changed since the pause; the date is redrawn too, because the midnight check runs only
        // while the loop ticks.
        lastMinute = -1;
        updateClockDisplay();
        updateDayAndDate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving a preview ends it: the active alarm count is set to 0, the alarm service is
        // stopped and the screen closes rather than staying in the background.
        if (previewMode) {
            AppPrefs.getInstance(this).putInt("number_active_alarm", 0);
            stopService(new Intent(this, AlarmServiceMusic.class));
            finish();
        }
    }
}
