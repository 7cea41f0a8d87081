/*
 * Runs the alarm screen that is dismissed by solving arithmetic, at a difficulty read from the
 * alarm setting lever_math. startAlarm builds the question, either a × b + c for level 2 or a sum
 * of two numbers for the other levels, and stores the operands in mathValues and the result in
 * mathAnswer. The operands are saved with the instance state, so a recreated screen shows the same
 * question. Two layouts are built: the simple one shows the question as text with an edit field
 * and a keyboard view, and the other shows the operands in NumberViews with three image buttons.
 * Each input view reports to a shared handler class with its own index.
 */
package com.cytatia.app.alarm.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.activity.result.contract.ActivityResultContracts;

import com.applovin.mediation.nativeAds.ViewClickHandler;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.ButtonNumberView;
import com.cytatia.app.alarm.view.KeyBoardView;
import com.cytatia.app.alarm.view.NumberView;
import com.cytatia.app.alarm.view.WeatherView;

import app.ads.AlarmUtils;

import app.alarm.events.AlarmRingActivity;
import app.alarm.events.MathActionHandler;

import app.runtime.MultiRoleHandler;

import java.util.Locale;
import java.util.Random;

public class MathActivity extends AlarmRingActivity {

    /**
     * Level 0 is the default when lever_math is missing, and it is handled by the default branch
     * of the first switch in startAlarm.
     */
    public static final int NO_LEVER = 0;
    public NumberView numberMath1;
    public NumberView numberMath2;
    public NumberView numberMath3;
    public NumberView numberMathResult;
    public AppCompatEditText editMathResult;
    public AppCompatImageView iconVolume;
    /**
     * Three operands; index 0 is only filled and used by level 2, and the array is saved under
     * key_maths.
     */
    public int[] mathValues;
    public int mathAnswer;
    public AppCompatTextView textShowMath;
    public AppCompatTextView textMathWrong;
    public WeatherView weatherView;
    public String mathQuestion;
    public int userAnswer;

    /**
     * Results of activities started through this launcher go to MathActionHandler with index 3.
     */
    public final ActivityResultLauncher mathResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new MathActionHandler(this, 3));

    @Override
    public final void onCountdownTick(int step) {
        // The countdown step is mapped to a volume icon by AlarmUtils.getMuteIcon.
        iconVolume.setImageResource(AlarmUtils.getMuteIcon(step));
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();

        // This class's own weatherView is only assigned in the simple layout, so it is null in the
        // other.
        if (weatherView != null) {
            // When the alarm has a reminder, the weather view is hidden to leave that space for
            // the reminder text.
            if (alarm != null && !TextUtils.isEmpty(alarm.reminder)) {
                weatherView.setVisibility(View.GONE);
            } else
                weatherView.updateWeather();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            mathValues = savedInstanceState.getIntArray("key_maths");

        if (lightStatusBar) {
            setContentView(R.layout.activity_math_simple);

            reminderText = findViewById(R.id.text_reminder);
            weatherView = findViewById(R.id.weather_view);
            amPmText = weatherView.getTextAMPM();
            timeText = weatherView.getTextHourMinute();

            textShowMath = findViewById(R.id.text_show_math);
            textMathWrong = findViewById(R.id.text_math_wrong);
            ButtonNumberView buttonNumberView = findViewById(R.id.button_mute);
            // The mute button reports taps to ViewClickHandler with index 2, and its icon view
            // becomes iconVolume below.
            buttonNumberView.setOnClickListener(new ViewClickHandler(this, 2));

            iconVolume = buttonNumberView.getIconView();
            iconVolume.setVisibility(View.VISIBLE);

            editMathResult = findViewById(R.id.edit_math_result);

            // The edit field background is bg_edit_text tinted with the theme text colour.
            Drawable drawable = AlarmUtils.getTintedDrawable(this, R.drawable.bg_edit_text, AlarmUtils.getTextColor(this));

            editMathResult.setBackground(drawable);

            KeyBoardView keyBoardView = findViewById(R.id.key_board_view);
            // Key presses from the on-screen keyboard go to MultiRoleHandler with index 10.
            keyBoardView.setOnClickListener(new MultiRoleHandler(this, 10));

            textMathWrong.setTextColor(AlarmUtils.getAccentColor(this));

        } else {
            bindViews(R.layout.activity_math);

            numberMath1 = findViewById(R.id.number_math_1);
            numberMath2 = findViewById(R.id.number_math_2);
            numberMath3 = findViewById(R.id.number_math_3);

            numberMathResult = findViewById(R.id.number_math_result);
            iconVolume = findViewById(R.id.icon_volume);

            // Each of the three buttons gets its own image and MathActionHandler index 0, 1 or 2.
            button1.setImageResource(R.drawable.bt_mute_math);
            button1.setOnclick(new MathActionHandler(this, 0));

            button2.setImageResource(R.drawable.bt_equal);
            button2.setOnclick(new MathActionHandler(this, 1));

            button3.setImageResource(R.drawable.bt_ok);
            button3.setOnclick(new MathActionHandler(this, 2));
        }

        loadAlarm();

        // weatherLoader is null-checked here, unlike in HomeActivity.
        if (weatherLoader != null) {
            weatherLoader.refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        snoozeUntil = 0L;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A null array is stored as null, and getIntArray then returns null, so a question that
        // was never built is drawn fresh after restore.
        outState.putIntArray("key_maths", mathValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void resetCountdown() {
        super.resetCountdown();
        // The result view is reset the same way startAlarm first fills it, and blinks again.
        numberMathResult.setPaddedNumber(mathAnswer, 0);
        // Hiệu ứng nhấp nháy cho số.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_blink);
        numberMathResult.startAnimation(animation);
    }

    @Override
    public final void startAlarm() {
        super.startAlarm();

        // Any level other than 1 or 2, including a missing setting, uses the single-digit addition
        // in the default branch.
        int level = alarmSettings.getInt("lever_math", NO_LEVER);

        Random random = new Random();

        switch (level) {
            case 2: {
                if (mathValues == null) {
                    mathValues = new int[3];
                    // nextInt(n) + 1 gives 1..n: factors 1..10 and addend 1..99, for example 7, 4,
                    // 35 gives 7 x 4 + 35 = ? with answer 63, and the largest is 199.
                    mathValues[0] = random.nextInt(10) + 1;
                    mathValues[1] = random.nextInt(10) + 1;
                    mathValues[2] = random.nextInt(99) + 1;
                }

                mathAnswer = mathValues[0] * mathValues[1] + mathValues[2];
                // %01d has a minimum width of one, so numbers print plainly in the default
                // locale's digits.
                mathQuestion = String.format(Locale.getDefault(), "%01d x %01d + %01d = ?", mathValues[0], mathValues[1], mathValues[2]);

                break;
            }
            case 1: {
                if (mathValues == null) {
                    mathValues = new int[3];
                    // Both addends are 1..99, so answers run from 2 to 198; mathValues[0] stays 0
                    // and is not used.
                    mathValues[1] = random.nextInt(99) + 1;
                    mathValues[2] = random.nextInt(99) + 1;
                }

                mathAnswer = mathValues[1] + mathValues[2];
                mathQuestion = String.format(Locale.getDefault(), "%01d + %01d = ?", mathValues[1], mathValues[2]);
                break;
            }
            default: {
                if (mathValues == null) {
                    mathValues = new int[3];
                    // Single-digit addends 1..9 give answers from 2 to 18, for example 3 + 8 = ?
                    // gives 11.
                    mathValues[1] = random.nextInt(9) + 1;
                    mathValues[2] = random.nextInt(9) + 1;
                }

                mathAnswer = mathValues[1] + mathValues[2];
                mathQuestion = String.format(Locale.getDefault(), "%01d + %01d = ?", mathValues[1], mathValues[2]);
            }
        }

        // textShowMath exists only in the simple layout.
        if (textShowMath != null)
            textShowMath.setText(mathQuestion);

        if (lightStatusBar) {
            // In the simple layout the reminder replaces no number views; it is shown at size 19
            // when present.
            if (!TextUtils.isEmpty(alarm.reminder)) {
                showReminder(alarm.reminder, 19.0F);
            }
        } else {
            switch (level) {
                // The two addition levels hide icon_sign, and only level 2 fills numberMath1 with
                // the first factor.
                case NO_LEVER:
                case 1: {
                    View view = findViewById(R.id.icon_sign);
                    view.setVisibility(View.INVISIBLE);
                    break;
                }
                case 2: {
                    numberMath1.setNumber(mathValues[0]);
                    break;
                }
            }
            numberMath2.setNumber(mathValues[1]);
            numberMath3.setNumber(mathValues[2]);

            showGreeting();

            // The result view is filled with setPaddedNumber(mathAnswer, 0) and blinks, just as
            // resetCountdown does later.
            numberMathResult.setPaddedNumber(mathAnswer, 0);
            // Hiệu ứng nhấp nháy cho số.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_blink);
            numberMathResult.startAnimation(animation);
        }

        // The volume icon reflects whether the alarm started silent.
        if (silentAlarm)
            iconVolume.setImageResource(R.drawable.icon_loa_lam_toan_mute);
        else
            iconVolume.setImageResource(R.drawable.ic_icon_loa_lam_toan);
    }
}
