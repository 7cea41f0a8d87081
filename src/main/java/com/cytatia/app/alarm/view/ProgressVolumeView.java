/*
 * Draws a horizontal bar with rounded ends: a full-length track in the background color, overlaid
 * by a progress segment whose length is progress/max of the track. The segment grows from the
 * left, or from the right when the default locale is right-to-left. onLayout derives all geometry
 * from the view's height, so drawing depends on it having run.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.ads.AlarmUtils;
import app.ads.ThemeAttrs;

import java.util.Locale;

public class ProgressVolumeView extends View {
    public final Paint paint;

    public final int backgroundColor;
    public final int progressColor;
    public final boolean isRtl;
    public int max = 100;
    public int progress = 50;

    public float width;
    public float startX;
    public float centerY;
    public float lineWidth;

    public ProgressVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.volumeViewAttrs);
        try {
            // Attribute 1 is the progress color, defaulting to the accent color.
            progressColor = a.getColor(1, AlarmUtils.getAccentColor(context));
            // Resolve and cache the theme's secondary text color once
            if (AlarmUtils.primaryColor == null) {
                TypedValue value = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true);
                int data = value.data;
                AlarmUtils.primaryColor = data;
                // A resolved value of 0 is replaced by a fixed fallback color constant.
                if (data == 0) {
                    AlarmUtils.primaryColor = -7566196;
                }
            }
            // Attribute 0 is the track color, defaulting to the cached color.
            backgroundColor = a.getColor(0, AlarmUtils.primaryColor);
        } finally {
            a.recycle();
        }
        // Direction comes from the default locale, not from this view's own layout direction.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Render the content of the view
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        canvas.drawLine(startX, centerY, startX + lineWidth, centerY, paint);
        if (progress > 0) {
            // With lineWidth 260, max 100 and progress 30, the segment is 78 px. In RTL, sx equals
            // startX + lineWidth (the right end) and stopX sits 78 px to its left.
            float progressWidth = (lineWidth / max) * progress;
            float sx = isRtl ? width - startX : startX;
            float stopX = isRtl ? startX + lineWidth - progressWidth : startX + progressWidth;
            paint.setColor(progressColor);
            canvas.drawLine(sx, centerY, stopX, centerY, paint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = r - l;
        // The inset and the stroke width are both half the height. Round caps reach half the
        // stroke beyond each end, so with height 40 the caps extend 10 px past an inset of 20 and
        // stay inside the view.
        startX = centerY = (b - t) / 2f;
        paint.setStrokeWidth(centerY);
        lineWidth = width - (startX * 2f);
    }

    /**
     * Sets the progress for this progress bar.
     */
    public void setProgress(int progress) {
        // Triggers a redraw. setMax does not, so a new max shows only at the next draw.
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }
}
