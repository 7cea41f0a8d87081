/*
 * An image button that handles its own touches instead of using View click handling. On press it
 * tints the image, tells the press listener, and gives vibration and sound feedback according to
 * the vibrate and sound preferences. On release it clears the tint and tells the click listener. A
 * cancelled gesture only clears the tint.
 */
package com.cytatia.app.alarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import android.os.VibrationEffect;
import com.cytatia.app.alarm.R;

import app.ads.RingtonePlayer;

import androidx.core.content.ContextCompat;

import app.alarm.listener.ButtonAlarmListener;
import app.alarm.listener.ButtonPressListener;

import app.alarm.prefs.AlarmHelper;

public class ButtonAlarm extends AppCompatImageView {
    /**
     * Loaded once from R.color.colorTintBT and used as the color filter while the finger is down.
     */
    public final int tintColor;

    public ButtonAlarmListener clickListener;
    public ButtonPressListener pressListener;

    public ButtonAlarm(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintColor = ContextCompat.getColor(getContext(), R.color.colorTintBT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the view receive the later UP or CANCEL
        // events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressListener != null)
                    pressListener.onTimerAction();
                this.setColorFilter(tintColor);
                performFeedback();
                return true;

            // Both branches return true; the listener only decides whether onButtonClick runs.
            case MotionEvent.ACTION_UP:
                this.setColorFilter(null);
                if (clickListener != null) {
                    clickListener.onButtonClick();
                    return true;
                }
                return true;

            // A cancelled gesture, such as a parent taking over the touch, restores the image
            // color but fires no click.
            case MotionEvent.ACTION_CANCEL:
                this.setColorFilter(null);
                return true;

            // Moves and other actions fall through to the normal ImageView handling.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads both switches from AlarmHelper's secondary preferences, and each defaults to true, so
     * feedback stays on until a false value is stored.
     */
    private void performFeedback() {
        // Vibrate
        if (((SharedPreferences) AlarmHelper.getInstance(getContext()).secondary).getBoolean("vibrate", true)) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // A 90 ms buzz. API 26 and later take the createOneShot path, and older releases use the
                // millisecond overload that API 26 deprecated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(90, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //noinspection deprecation
                    v.vibrate(90);
                }
            }
        }

        // Sound
        Context context = getContext();
        // A new RingtonePlayer is built on every press, even when the sound preference turns out
        // to be off.
        RingtonePlayer player = new RingtonePlayer(context);
        if (((SharedPreferences) AlarmHelper.getInstance(context).secondary).getBoolean("sound", true))
            player.playSound(R.raw.am_button_alarm);
    }

    public void setOnclickDown(ButtonPressListener pressListener) {
        this.pressListener = pressListener;
    }

    public void setOnclick(ButtonAlarmListener clickListener) {
        this.clickListener = clickListener;
    }
}
