/*
 * An image view that owns an ActionRunnable built for it and keeps public stopped, frameIndex and
 * fast fields as state; setTypeFast sets the fast flag.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tasks.ActionRunnable;

public class IconAlarmDefaultAnimation extends AppCompatImageView {

    public final ActionRunnable animationTask;
    public boolean stopped = true;
    public int frameIndex = 0;
    public boolean fast = false;

    public IconAlarmDefaultAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationTask = new ActionRunnable(this, 5);
    }

    public void setTypeFast(boolean fast) {
        this.fast = fast;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(animationTask);
        }
    }
}
