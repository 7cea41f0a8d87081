/*
 * Lets the user pick how an alarm is dismissed (default, math or game) and adjust that alarm's
 * repeat count, ring length, repeat interval and the math and game difficulty. The alarm comes
 * from the saved instance state, then from the intent extras, and otherwise from a default. Its
 * per-style values are read through an AlarmController built on the alarm's settings JSON, and the
 * alarm is put back into the bundle on every save so a recreated screen reads the same object. Row
 * taps, checkbox taps and seek bar changes go to listener objects that take this activity and an
 * index. A banner ad follows the activity's pause, resume and destroy calls.
 */
package com.cytatia.app.alarm.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.y_2;

import com.google.android.gms.ads.BaseAdView;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.CheckBoxView;

import app.ads.AlarmUtils;
import app.ads.BannerAdHolder;
import app.ads.SavedState;

import app.alarm.events.SeekBarListener;
import app.alarm.events.StyleAlarmClickListener;
import app.alarm.events.ThemedActivity;

import compat.AlarmExtras;

import java.util.Locale;

import controller.AlarmController;

public class StyleAlarmActivity extends ThemedActivity
{
    private static final int DEFAULT_STYLE = 0;
    public View itemDefault;
    public View itemMath;
    public View itemGame;
    public BannerAdHolder adBanner;
    public CheckBoxView checkboxDefault;
    public CheckBoxView checkboxMath;
    public CheckBoxView checkboxGame;
    public AppCompatTextView repeatCountText;
    public AppCompatTextView lengthAlarmText;
    public AppCompatTextView timeRepeatText;
    public AppCompatTextView mathLevelText;
    public AppCompatTextView gameLevelText;
    public AlarmController alarmSettings;
    public SavedState alarmData;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_alarm);

        itemDefault = findViewById(R.id.item_default);
        itemMath = findViewById(R.id.item_math);
        itemGame = findViewById(R.id.item_game);

        checkboxDefault = findViewById(R.id.checkbox_default);
        checkboxGame = findViewById(R.id.checkbox_game);
        checkboxMath = findViewById(R.id.checkbox_math);

        repeatCountText = findViewById(R.id.text_count_repeat);
        lengthAlarmText = findViewById(R.id.text_length_alarm);
        timeRepeatText = findViewById(R.id.text_time_repeat);

        AppCompatSeekBar mathLevelSeekbar = findViewById(R.id.seekbar_math);
        AppCompatSeekBar gameLevelSeekbar = findViewById(R.id.seekbar_game);

        mathLevelText = findViewById(R.id.text_level_math);
        gameLevelText = findViewById(R.id.text_level_game);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AlarmUtils.getBackIcon(this));
        getSupportActionBar().setTitle(getString(R.string.alarm_canceling_styles));

        toolbar.setNavigationOnClickListener(new StyleAlarmClickListener(this, 0));

        // A restored state takes precedence over the launching intent, so choices made before
        // recreation are not replaced by the original extras.
        Bundle arguments = savedInstanceState;
        if (arguments == null)
        {
            arguments = getIntent() != null ? getIntent().getExtras() : null;
        }

        if (arguments != null)
        {
            // From Android 14 the alarm data is read through AlarmExtras; older releases use the
            // untyped getParcelable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            {
                // From Android 14 the alarm data is read with AlarmExtras instead of the untyped
                // getParcelable.
                alarmData = AlarmExtras.getAlarmData(arguments);
            }
            else
            {
                alarmData = arguments.getParcelable("key_alarm_data");
            }
        }

        if (alarmData == null)
        {
            // With no data in either bundle, a default alarm with style 0 is built, so alarmData
            // is never null below.
            alarmData = AlarmUtils.createDefaultAlarm(DEFAULT_STYLE, this);
        }

        // The per-style settings below are read from alarmData.settingsJson.
        alarmSettings = new AlarmController(alarmData.settingsJson);
        getOnBackPressedDispatcher().addCallback(this, new y_2(this, 7));
        // Style 0, 1 and 2 select default, math and game; any other value leaves every style
        // unchecked and dimmed.
        selectStyle(alarmData.style);

        checkboxDefault.setOnClickListener(new StyleAlarmClickListener(this, 2));

        checkboxMath.setOnClickListener(new StyleAlarmClickListener(this, 3));

        checkboxGame.setOnClickListener(new StyleAlarmClickListener(this, 4));

        // Each of the three values falls back to 5 when the settings hold no entry.
        int repeatCount = alarmSettings.getInt("repeat_count", 5);
        showRepeatCount(repeatCount);

        int alarmLength = alarmSettings.getInt("length_alarm", 5);
        lengthAlarmText.setText(minuteLabel(alarmLength));

        int timeRepeat = alarmSettings.getInt("time_repeat_alarm", 5);
        timeRepeatText.setText(minuteLabel(timeRepeat));

        findViewById(R.id.item_count_repeat).setOnClickListener(new StyleAlarmClickListener(this, 5));

        findViewById(R.id.item_length_alarm).setOnClickListener(new StyleAlarmClickListener(this, 6));

        findViewById(R.id.item_time_repeat).setOnClickListener(new StyleAlarmClickListener(this, 7));

        int mathLevel = alarmSettings.getInt("lever_math", 0);
        // Math levels run from 0 to 2, and the seek bar position is the level itself.
        mathLevelSeekbar.setMax(2);
        mathLevelSeekbar.setProgress(mathLevel);
        showMathLevel(mathLevel);
        mathLevelSeekbar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        int gameLevel = alarmSettings.getInt("lever_game", 1);
        // Game levels are stored as 1 to 5 and the seek bar runs from 0 to 4, so the progress is
        // the level minus one, while the label shows twice the level. For example, level 3 gives
        // progress 2 and the label "6".
        String gameLevelString = String.format(Locale.getDefault(), "%01d", 2 * gameLevel);
        gameLevelText.setText(gameLevelString);
        gameLevelSeekbar.setMax(4);
        gameLevelSeekbar.setProgress(gameLevel - 1);
        gameLevelSeekbar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        findViewById(R.id.button_review_default).setOnClickListener(new StyleAlarmClickListener(this, 8));

        findViewById(R.id.button_review_math).setOnClickListener(new StyleAlarmClickListener(this, 9));

        findViewById(R.id.button_review_game).setOnClickListener(new StyleAlarmClickListener(this, 1));

        // The holder owns the ad view; each lifecycle method below checks it for null before
        // forwarding to it.
        adBanner = new BannerAdHolder(this, findViewById(R.id.content_ad));
        adBanner.loadBanner();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        BaseAdView adView = adBanner.adView;
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        BaseAdView adView = adBanner.adView;
        if (adView != null)
        {
            adView.pause();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        BaseAdView adView = adBanner.adView;
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Saved under the same key the extras use, so onCreate reads restored and launch data the
        // same way.
        outState.putParcelable("key_alarm_data", alarmData);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only 1, 2, 10, 15 and 20 have their own labels; every other value, such as 7, shows the
     * 5-minute text.
     */
    public final String minuteLabel(int minutes)
    {
        if (minutes == 1)
        {
            return getString(R.string.minute_1);
        }
        if (minutes == 2)
        {
            return getString(R.string.minute_2);
        }
        if (minutes == 10)
        {
            return getString(R.string.minute_10);
        }
        if (minutes == 15)
        {
            return getString(R.string.minute_15);
        }
        if (minutes == 20)
        {
            return getString(R.string.minute_20);
        }
        return getString(R.string.minute_5);
    }

    public final void selectStyle(int style)
    {
        boolean isDefault = style == 0;
        checkboxDefault.setChecked(isDefault);
        itemDefault.setAlpha(isDefault ? 1.0f : 0.5f);

        boolean isMath = style == 1;
        checkboxMath.setChecked(isMath);
        itemMath.setAlpha(isMath ? 1.0f : 0.5f);

        boolean isGame = style == 2;
        checkboxGame.setChecked(isGame);
        itemGame.setAlpha(isGame ? 1.0f : 0.5f);
    }

    /**
     * Shows a sample equation for the level; level 0 and any value other than 1 or 2 fall through
     * to the simplest sum.
     */
    public final void showMathLevel(int level)
    {
        String equation;
        if (level == 1)
        {
            equation = String.format(Locale.getDefault(), "%01d + %01d = ?", 84, 96);
        }
        else if (level == 2)
        {
            equation = String.format(Locale.getDefault(), "%01d x %01d + %01d = ?", 8, 9, 86);
        }
        else
        {
            equation = String.format(Locale.getDefault(), "%01d + %01d = ?", 8, 9);
        }

        mathLevelText.setText(equation);
    }

    /**
     * Only 2, 5 and 10 have labels; any other count, such as 0 or 3, shows the "never" text.
     */
    public final void showRepeatCount(int count)
    {
        String label;
        if (count == 2)
        {
            label = getString(R.string.time_2);
        }
        else if (count == 5)
        {
            label = getString(R.string.time_5);
        }
        else if (count == 10)
        {
            label = getString(R.string.time_10);
        }
        else
        {
            label = getString(R.string.never);
        }

        repeatCountText.setText(label);
    }
}
