/*
 * A ViewGroup that stacks a ColorGradientView and a ColorPickerView, both laid out over its full
 * bounds. The picker panel is added second, so it is drawn on top. The gradient view starts from
 * the saved picker colour, and the panel receives it through setColorView. The selected-colour
 * getter, the setter and the change listener all delegate to the panel.
 */
package com.cytatia.app.alarm.pickercolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import ui.colorpicker.ColorGradientView;
import ui.colorpicker.ColorPickerView;
import ui.colorpicker.ColorChangeListener;
import app.alarm.prefs.AlarmHelper;

public class PickerColor extends ViewGroup {
	public final ColorGradientView colorBar;
	public final ColorPickerView colorPanel;

	public PickerColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		ColorGradientView gradientView = new ColorGradientView(context);
		gradientView.width = 0;
		gradientView.height = 0;
		(gradientView.paint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
		gradientView.color = ((SharedPreferences) AlarmHelper.getInstance(gradientView.getContext()).secondary)
				.getInt("color_selected_picker_color", 0xFFFF0000);
		colorBar = gradientView;
		addView(colorBar);
		ColorPickerView pickerView = new ColorPickerView(context);
		pickerView.width = 0;
		pickerView.height = 0;
		// Despite its name, fillPaint is set to stroke style, 3 dp wide and black, while
		// strokePaint below is 5 dp wide and white.
		Paint outlinePaint = pickerView.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint.Style style = Paint.Style.STROKE;
		outlinePaint.setStyle(style);
		pickerView.fillPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
				Resources.getSystem().getDisplayMetrics()));
		pickerView.fillPaint.setColor(0xFF000000);
		(pickerView.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(style);
		pickerView.strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
				Resources.getSystem().getDisplayMetrics()));
		pickerView.strokePaint.setColor(0xFFFFFFFF);
		pickerView.rect = new RectF();
		colorPanel = pickerView;
		colorPanel.setColorView(colorBar);
		addView(colorPanel);
	}

	public int getColorSelected() {
		return colorPanel.getColorSelected();
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int w = right - left;
		final int h = bottom - top;
		// Every child gets the same full rectangle, so the two views overlap exactly.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, w, h);
		}
	}

	public void setColorSelected(int color) {
		colorPanel.setColorSelected(color);
	}

	public void setOnChangedColor(ColorChangeListener l) {
		colorPanel.setOnChangedColor(l);
	}
}
