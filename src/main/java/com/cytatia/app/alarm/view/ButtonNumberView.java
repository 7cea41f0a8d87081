/*
 * A card with a text label and an optional icon from layout_button_number; it gets its surface
 * color from ItemCardView. initView inflates the layout into the card and tints the icon with the
 * theme text color. The setters then change the text, icon and colors one at a time, and setIcon
 * also makes the icon visible.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;

public class ButtonNumberView extends ItemCardView {
    public AppCompatTextView textView;
    public AppCompatImageView iconView;

    public ButtonNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, the returned view is this card itself, so the lookups search the
        // whole card. Calling initView again would add a second copy of the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_button_number, this, true);
        textView = view.findViewById(R.id.text_view);
        iconView = view.findViewById(R.id.icon_view);
        iconView.setColorFilter(AlarmUtils.getTextColor(context));
    }

    public AppCompatImageView getIconView() {
        return iconView;
    }

    public void setColorText(int color) {
        textView.setTextColor(color);
    }

    public void setColorIcon(int color) {
        iconView.setColorFilter(color);
    }

    public void setIcon(int resId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * The size is in scaled pixels, so it follows the system font scale.
     */
    public void setTextSize(float sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
