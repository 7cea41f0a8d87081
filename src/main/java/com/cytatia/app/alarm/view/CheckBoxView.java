/*
 * A check box drawn as an image that switches between ic_selected and ic_unselected. The checked
 * image is tinted with the theme accent color and the unchecked one with the text color. The
 * constructor applies the unchecked look, and setOnCheckedListener sends taps to a
 * ThemeCheckBoxClickListener that wraps the given CheckedChangeListener.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;

import app.alarm.events.ThemeCheckBoxClickListener;

import app.alarm.listener.CheckedChangeListener;

public class CheckBoxView extends AppCompatImageView {
    public boolean checked = false;
    public final int checkedColor;
    public final int uncheckedColor;

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedColor = AlarmUtils.getAccentColor(context);
        uncheckedColor = AlarmUtils.getTextColor(context);
        // checked is still false here, so this draws the unchecked state before any caller sets a
        // value.
        this.setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.setColorFilter(checkedColor);
            setImageResource(R.drawable.ic_selected);
        } else {
            this.setColorFilter(uncheckedColor);
            setImageResource(R.drawable.ic_unselected);
        }
    }

    public void setOnCheckedListener(CheckedChangeListener listener) {
        // Replaces any click listener set earlier on this view.
        this.setOnClickListener(new ThemeCheckBoxClickListener(this, listener, 1));
    }
}
