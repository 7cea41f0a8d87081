/*
 * An image view that spins the ic_wind drawable about its center without end, faster for stronger
 * wind. The constructor reads the saved float_wind value, defaulting to -1. setWind rebuilds the
 * rotation each time it is called, and detaching from the window cancels it.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;

import app.alarm.prefs.AlarmHelper;

public class IconWindView extends AppCompatImageView {

    public RotateAnimation rotateAnimation;

    public IconWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_wind);
        float wind = ((SharedPreferences) AlarmHelper.getInstance(context).secondary).getFloat("float_wind", -1f);
        setWind(wind);
    }

    public void setWind(float wind) {
        // Stronger wind spins faster, never quicker than 50 ms per turn
        int ms = (int) Math.max(50,
                12000 - ((wind / 8f) * 12000)
        );

        // The old animation is cancelled first, so only one rotation runs on the view.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(ms);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(rotateAnimation);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }
}
