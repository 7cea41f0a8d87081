/*
 * Draws a circular marker over a ColorGradientView and reports the pixel color under it. Touch
 * down and move events clamp the point to the view, store it in pickerX and pickerY, and sample
 * the gradient bitmap through updateSelectedColor. That method repaints the listener's preview
 * card and redraws the marker only when the color changes. onLayout restores the marker from
 * fractions saved in shared preferences, scaled to the new size. Touches select nothing until
 * setColorView has been called.
 */
package ui.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.alarm.prefs.AlarmHelper;

public final class ColorPickerView extends View {
    public ColorGradientView colorView;
    public RectF rect;
    public Paint fillPaint, strokePaint;
    public float pickerX;
    public float pickerY;
    public int radius;
    public int width, height;
    public int selectedColor;

    public ColorChangeListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }


    /**
     * Samples the gradient at the marker. If the bitmap is not built yet the result is 0, and the
     * listener update and redraw happen only when the sampled value differs from selectedColor.
     */
    public final void updateSelectedColor( ) {
        if (colorView != null) {
            int tempX = (int) pickerX;
            int tempY = (int) pickerY;
            Bitmap bitmap = colorView.bitmap;
            int colorSelected = 0;
            if (bitmap != null) {
                // Clamp the picker position to the gradient bitmap bounds
                int x = Math.max(0, Math.min(bitmap.getWidth() - 1, tempX));
                // Clamping is needed because pickerX may equal width, one past the last pixel; in
                // a 300 px wide view, a touch at x=300 samples column 299.
                int y = Math.max(0, Math.min(colorView.bitmap.getHeight() - 1, tempY));
                colorSelected = colorView.bitmap.getPixel(x, y);
            }
            if (selectedColor != colorSelected) {
                selectedColor = colorSelected;
                // The listener must be a ColorPickerDialog, since it is cast to reach that
                // dialog's preview card directly.
                if (listener != null) {
                    ((ColorPickerDialog) listener).selectedCard.setCardBackgroundColor(colorSelected);
                }
                invalidate( );
            }
        }
    }

    public final void updatePosition(MotionEvent event) {
        float x = event.getX( );
        float y = event.getY( );
        // The point is clamped to 0..width and 0..height inclusive, so a drag outside the view
        // pins the marker to the edge.
        pickerX = Math.min(width, Math.max(0, x));
        pickerY = Math.min(height, Math.max(0, y));
        updateSelectedColor( );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marker's bounding box is a square of side 2*radius centred on the picker point.
        rect.left = pickerX - radius;
        rect.top = pickerY - radius;
        rect.right = pickerX + radius;
        rect.bottom = pickerY + radius;
        canvas.drawOval(rect, fillPaint);
        canvas.drawOval(rect, strokePaint);
    }

    public int getColorSelected( ) {
        return selectedColor;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width1 = right - left;
        int height1 = bottom - top;
        // The radius is 4% of the width, so a 500 px wide view gives 20 px.
        radius = (int) (width1 * 0.04f);
        if (width != width1 || height != height1) {
            width = width1;
            height = height1;
            // The saved values are fractions of the view size: 0.5 and 0.25 in a 400x200 view
            // place the marker at (200, 50). Missing keys default to 0, the top-left corner.
            float savedX = ((SharedPreferences) AlarmHelper.getInstance(getContext()).secondary).getFloat("x_position_picker_color", 0.0F);
            float savedY = ((SharedPreferences) AlarmHelper.getInstance(getContext()).secondary).getFloat("y_position_picker_color", 0.0F);
            pickerX = width * savedX;
            pickerY = height * savedY;
            invalidate( );
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction( )) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent containers from taking over a drag that starts on the picker.
                getParent( ).requestDisallowInterceptTouchEvent(true);
                updatePosition(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updatePosition(event);
                return true;
            // ACTION_UP and all other actions go to the default View handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setColorSelected(int selectedColor) {
        // Only stores the value, with no sampling or redraw.
        this.selectedColor = selectedColor;
    }

    public void setColorView(ColorGradientView colorView) {
        this.colorView = colorView;
    }

    public void setOnChangedColor(ColorChangeListener listener) {
        this.listener = listener;
    }
}
