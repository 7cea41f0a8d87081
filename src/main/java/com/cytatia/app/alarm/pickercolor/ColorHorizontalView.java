/*
 * A horizontal rainbow hue bar. It paints a red-to-red gradient into an off-screen bitmap sized to
 * the view, then draws that bitmap with a vertical black line at the current hue. Colours are
 * picked by reading the bitmap pixel under the finger. Layout builds the bitmap and places the
 * line at the saved colour; touches update selectedColor and forward it to the surrounding
 * PickerColor through the listener.
 */
package com.cytatia.app.alarm.pickercolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.alarm.model.TaskDispatcher;
import ui.colorpicker.ColorPickerCallback;
import ui.colorpicker.ColorPickerDialog;
import app.alarm.prefs.AlarmHelper;

public class ColorHorizontalView extends View {
	public int viewWidth;
	public int viewHeight;
	public final Paint gradientPaint;
	public final Paint strokePaint;
	/**
	 * Rebuilt in onLayout whenever the size changes. It stays null until the first non-empty
	 * layout, and drawing and touch picking do nothing while it is null.
	 */
	public Bitmap gradientBitmap;
	public float indicatorX;
	public int selectedColor;
	public ColorPickerCallback listener;

	public ColorHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.viewWidth = 0;
		this.viewHeight = 0;
		this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStyle(Paint.Style.FILL);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLACK);
		final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
				Resources.getSystem().getDisplayMetrics());
		strokePaint.setStrokeWidth(strokeWidth);
		// Starts from the colour saved under "color_selected_picker_color", or red if none is
		// saved.
		this.selectedColor = ((SharedPreferences) AlarmHelper.getInstance(getContext()).secondary)
				.getInt("color_selected_picker_color", Color.RED);
	}

	/**
	 * Samples row 1 of the bitmap at x clamped to 0 through width minus 1, so a finger beyond
	 * either end picks the end colour. The indicator moves only when the sampled colour differs,
	 * so a drag that stays on one pixel colour leaves it in place.
	 */
	private void setCurrentColor(int x) {
		if (gradientBitmap != null) {
			int imageX = Math.max(0, Math.min(gradientBitmap.getWidth() - 1, x));
			int imageY = 1;
			int color = gradientBitmap.getPixel(imageX, imageY);
			if (selectedColor != color) {
				indicatorX = Math.max(0, Math.min(viewWidth, x));
				selectedColor = color;
				// The listener must be a TaskDispatcher whose target is a ColorPickerDialog; any
				// other type fails the cast.
				if (null != listener) {
					// Forward the picked hue to the owning picker and redraw its panel
					PickerColor picker = ((ColorPickerDialog) ((TaskDispatcher) listener).target).colorPicker;
					picker.colorBar.setColor(color);
					picker.colorPanel.updateSelectedColor();
				}
				invalidate();
			}
		}
	}

	public int getColorSelected() {
		return selectedColor;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gradientBitmap == null) {
			return;
		}
		canvas.drawBitmap(gradientBitmap, 0, //
				0, gradientPaint);
		canvas.drawLine(indicatorX, //
				0f, indicatorX, viewHeight, strokePaint);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int w = right - left;
		final int h = bottom - top;
		if (w > 0 && h > 0) {
			if (gradientBitmap == null || (gradientBitmap != null//
					&& //
					(w != viewWidth || h != viewHeight))) {
				viewWidth = w;
				viewHeight = h;

				Paint rainbowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				rainbowPaint.setStyle(Paint.Style.FILL);
				int[] colors = { 0xFFFF0000, // Red
						0xFFFFFF00, // Yellow
						0xFF00FF00, // Green
						0xFF00FFFF, // Cyan
						0xFF0000FF, // Blue
						0xFFFF00FF, // Magenta
						0xFFFF0000 // Red (to complete the rainbow)
				};
				// With null positions the seven colours are spaced evenly. On a 600 px wide bar
				// the stops fall every 100 px: yellow at 100, green at 200, and red again at 600.
				Shader gradient = new LinearGradient(0f, 0f, //
						(float) (viewWidth), 0f, colors, //
						null, Shader.TileMode.MIRROR);
				rainbowPaint.setShader(gradient);
				gradientBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
				Canvas offScreenCanvas = new Canvas(gradientBitmap);
				offScreenCanvas.drawRect(0f, 0f, viewWidth, //
						viewHeight, //
						rainbowPaint);
				// Places the line at the first column in row 1 whose pixel exactly equals the
				// saved colour. With no exact match, indicatorX keeps its previous value, which is
				// 0 on the first layout.
				for (int i = 0; i < //
						gradientBitmap.getWidth(); i++) {
					int color = gradientBitmap.getPixel(i, 1);

					if (selectedColor == color) {
						indicatorX = i;
						break;
					}
				}
				invalidate();
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a scrolling parent from taking over a drag that started on this bar.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setCurrentColor(x);
			// Returning true for DOWN keeps the following MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setCurrentColor(x);
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnchangedColor(
			ColorPickerCallback listener) {
		this.listener = listener;
	}
}
