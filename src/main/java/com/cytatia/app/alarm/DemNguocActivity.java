/*
 * Lets the user set a countdown length with four seek bars: minutes, seconds, hundreds of
 * milliseconds and the remaining milliseconds. It shows that length as text and keeps it, together
 * with an on/off flag, in shared preferences. onCreate binds the views, loads the stored values,
 * installs the listeners and only then pushes the stored length onto the bars. The int fields
 * minutes to hundredths mirror the bar positions, and updateCountdownFromSeekBars combines them
 * into countdownMillis. That length is written back when a drag ends or the reset button is
 * pressed.
 */
package com.cytatia.app.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DemNguocActivity extends AppCompatActivity {

    private final String prefsName = "dataalarm";
    private final String stopKey = "alarm_stopwhat";
    private final String launchKey = "launch";
    private final String weatherIconKey = "weather_ic";
    private final String longitudeKey = "longitude";
    private final String latitudeKey = "latitude";
    private final String weatherTimeKey = "time_weather";
    private final String temperatureKey = "temperature";
    private final String soundKey = "sound";
    private final String vibrateKey = "vibrate";
    private final String docDofKey = "doc_dof";
    private final String countdownKey = "time_countdown";
    private final String countdownOnKey = "b_dem_nguoc";

    private String databaseName = "SQLiteStopWatch.sqlite";

    SeekBar minuteSeekBar;
    ImageView resetButton;
    Switch countdownSwitch;

    SeekBar secondSeekBar;
    SeekBar tenthSeekBar;
    SeekBar hundredthSeekBar;
    TextView timeText;

    private int minutes;
    private int seconds;
    private int tenths;
    private int hundredths;

    /**
     * Length in milliseconds, kept in step with the four fields by updateCountdownFromSeekBars and
     * saved under countdownKey.
     */
    private long countdownMillis = 0;
    private boolean countdownOn;

    /**
     * Writes through apply(), which returns at once and stores to disk in the background.
     */
    private void saveLong(String key, long value) {
        SharedPreferences.Editor editor = AppPrefs.getInstance(this).getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AppPrefs.getInstance(this).getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Falls back to off and zero milliseconds when nothing has been stored yet.
     */
    private void loadPrefs() {
        SharedPreferences preferences = AppPrefs.getInstance(this).getPreferences();

        countdownOn = preferences.getBoolean(countdownOnKey, false);
        countdownMillis = preferences.getLong(countdownKey, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        countdownSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves the flag and recolors the time text; this also runs when onCreate
                        // calls setChecked and the state changes.
                        if (isChecked) {
                            saveBoolean(countdownOnKey, true);
                            timeText.setTextColor(getResources().getColor(R.color.color_countdown_on));
                        } else {
                            saveBoolean(countdownOnKey, false);
                            timeText.setTextColor(getResources().getColor(R.color.color_countdown_off));
                        }
                    }
                }
        );

        minuteSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        minutes = progress;
                        updateCountdownFromSeekBars();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Only the end of a user drag saves the length; setProgress calls from
                        // code update countdownMillis but do not save it.
                        saveLong(countdownKey, countdownMillis);
                    }
                }
        );

        secondSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        seconds = progress;
                        updateCountdownFromSeekBars();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        saveLong(countdownKey, countdownMillis);
                    }
                }
        );

        tenthSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tenths = progress;
                        updateCountdownFromSeekBars();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        saveLong(countdownKey, countdownMillis);
                    }
                }
        );
        hundredthSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        hundredths = progress;
                        updateCountdownFromSeekBars();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        saveLong(countdownKey, countdownMillis);
                    }
                }
        );

        resetButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are zeroed before the bars, so each setProgress(0) callback
                        // recomputes zero rather than a mix with old values; the length is then
                        // saved explicitly because setProgress does not end a drag.
                        minutes = 0;
                        seconds = 0;
                        tenths = 0;
                        hundredths = 0;
                        updateCountdownFromSeekBars();

                        minuteSeekBar.setProgress(0);
                        secondSeekBar.setProgress(0);
                        tenthSeekBar.setProgress(0);
                        hundredthSeekBar.setProgress(0);

                        countdownMillis = 0;
                        saveLong(countdownKey, countdownMillis);
                    }
                }
        );
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void refreshSeekBars() {
        // Splits the stored length back into bar positions, e.g. 90500 ms gives 90 s, which is 1
        // minute and 30 seconds, and 500 ms, which gives tenths 5 and a remainder of 0.
        int totalSecond = (int) (countdownMillis / 1000);
        int mMinute = totalSecond / 60;
        int mSecond = totalSecond % 60;
        int mMillis = (int) (countdownMillis % 1000);
        int mTens = mMillis % 100;
        int mHundreds = mMillis / 100;

        // The fields are assigned before setProgress because each setProgress that changes a bar
        // fires onProgressChanged, which rebuilds countdownMillis from all four fields; with old
        // field values the loaded length would be overwritten.
        minutes = mMinute;
        seconds = mSecond;
        tenths = mHundreds;
        hundredths = mTens;

        minuteSeekBar.setProgress(minutes);
        secondSeekBar.setProgress(seconds);
        tenthSeekBar.setProgress(tenths);
        hundredthSeekBar.setProgress(hundredths);

        // Replaces the text set by those callbacks; for the example above it shows 01:30:500, the
        // same digits as the %03d form in updateCountdownFromSeekBars.
        timeText.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds) + ":" + tenths + String.format("%02d", hundredths));
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void updateCountdownFromSeekBars() {
        // Tenths count 100 ms and the last bar counts single milliseconds, e.g. bars at 1, 30, 5,
        // 0 give 60000 + 30000 + 500 + 0 = 90500.
        countdownMillis = minutes * 60 * 1000 + seconds * 1000 + tenths * 100 + hundredths;

        int totalSecond = (int) (countdownMillis / 1000);
        int mMinute = totalSecond / 60;
        int mSecond = totalSecond % 60;
        int mMillis = (int) (countdownMillis % 1000);

        timeText.setText(String.format("%02d", mMinute) + ":" + String.format("%02d", mSecond) + ":" + String.format("%03d", mMillis));
    }

    private void bindViews() {
        resetButton = findViewById(R.id.reset_bt);
        timeText = findViewById(R.id.time_text);
        minuteSeekBar = findViewById(R.id.minute);
        secondSeekBar = findViewById(R.id.second);
        tenthSeekBar = findViewById(R.id.tenth);
        hundredthSeekBar = findViewById(R.id.hundredth);
        countdownSwitch = findViewById(R.id.sw_countdow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dem_nguoc);
        bindViews();
        loadPrefs();
        // Listeners are installed before refreshSeekBars, so its setProgress calls go through the
        // progress callbacks; this is why refreshSeekBars fills the fields first.
        setupListeners();
        refreshSeekBars();

        if (countdownOn) {
            countdownSwitch.setChecked(true);
        } else {
            // setChecked fires the listener only when the state changes, so the off color is
            // applied directly here.
            countdownSwitch.setChecked(false);
            timeText.setTextColor(getResources().getColor(R.color.color_countdown_off));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Pressing back opens BamGioActivity and closes this screen instead of returning to
            // the previous one.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, BamGioActivity.class));
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
