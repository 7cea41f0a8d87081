/*
 * Draws a horizontal line that, while isWaving is true, becomes five smooth random bumps between
 * flat margins and redraws itself every 200 ms. onLayout derives padding, segment spacing, centre
 * line and amplitude from the view size. onDraw rebuilds the path on every frame with new random
 * heights, whose allowed range rises toward the middle segment and falls again. No method here
 * changes isWaving, so the animation is controlled by writing the public field and invalidating.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.ads.AlarmUtils;

import java.util.Random;

public class WaveView extends View {
    public final float strokeWidth;
    public final Path path;
    public final Random random;
    public final Paint paint;
    public float width;
    public float centerY;
    public float padding;
    public float spacing;
    public float controlOffset;
    public int amplitude;
    public boolean isDrawing = false;
    public boolean isWaving = false;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        random = new Random();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(AlarmUtils.getAccentColor(context));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout or when the height gives no amplitude, and the redraw
        // loop ends here.
        if (width == 0 || amplitude <= 0) {
            isDrawing = false;
            return;
        }
        float startX = strokeWidth + padding;
        float endX = startX + spacing;
        path.reset();
        // The path starts with a flat lead-in up to the left padding; the bumps begin at startX.
        path.moveTo(strokeWidth, centerY);
        path.lineTo(startX, centerY);
        float previousDy = 0, weight = 0, w = 0;
        // The weight runs about 1/3, 2/3, 1, 2/3, 1/3 across the five segments, and the minimum
        // height factor w runs 0, 0.2, 0.4, 0.2, 0.
        for (int i = 0; i < 5; i++) {
            if (i <= 2) {
                weight += 0.33333334f;
            } else {
                weight -= 0.33333334f;
            }
            int size = Math.max(1, (int) (amplitude * weight) * 2);
            // The random offset lies in [-limit, limit - 1], where limit is amplitude*weight. It
            // is then raised to at least amplitude*w in size. With amplitude 40 at the middle
            // segment, the limit is 40 and the floor is 16.
            float dy = random.nextInt(size) - (int) (amplitude * weight);
            int direction = dy >= 0 ? 1 : -1;
            dy = Math.max(amplitude * w, Math.abs(dy)) * direction;
            // Alternate the wave direction relative to the previous segment
            if (previousDy > 0 && dy > 0) {
                dy *= -1;
            } else if (previousDy < 0 && dy < 0) {
                dy = Math.abs(dy);
            }
            if (!isWaving) {
                dy = 0;
            }
            // Both control points share the y of their nearest endpoint and sit half a spacing
            // inward, so every joint has a horizontal tangent and segments join smoothly.
            path.cubicTo(startX + controlOffset, centerY + previousDy, endX - controlOffset, centerY + dy, endX, centerY + dy);
            previousDy = dy;
            startX = endX;
            endX += spacing;
            if (i < 2) {
                w += 0.2f;
            } else {
                w -= 0.2f;
            }
        }
        // A sixth segment returns to the centre line. Six spacings bring the path to width -
        // padding - strokeWidth, and the final line reaches the right edge minus the stroke.
        path.cubicTo(startX + controlOffset, centerY + previousDy, endX - controlOffset, centerY, endX, centerY);
        path.lineTo(width - strokeWidth, centerY);
        canvas.drawPath(path, paint);
        if (isWaving) {
            // Schedules the next random frame; isDrawing records whether such a loop is active.
            postInvalidateDelayed(200L);
            isDrawing = true;
        } else {
            isDrawing = false;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        padding = width * 0.1f;
        // Space for six equal segments between the padded margins. With width 400, a 9 px stroke
        // and padding 40, the spacing is (400 - 80 - 18) / 6 ≈ 50.3 px.
        spacing = (width - padding * 2f - strokeWidth * 2f) / 6f;
        centerY = (bottom - top) / 2f;
        // Amplitude is 40% of the height around a centre at 50%, so peaks stay inside the view's
        // height.
        amplitude = (int) ((bottom - top) * 0.4f);
        controlOffset = spacing / 2f;
    }
}
