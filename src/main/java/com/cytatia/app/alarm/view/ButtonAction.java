/*
 * A card button with an optional icon and label, styled from XML attributes read through
 * ThemeAttrs.buttonActionAttrs. The constructor inflates layout_button_action, reads an icon, a
 * text and a highlight flag, shows only the parts that were given, and picks colors from
 * AlarmUtils. The setters afterwards change the icon, text and colors one at a time. setProgress
 * sizes progressView to a width proportional to the card.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;
import app.ads.ThemeAttrs;

import androidx.core.graphics.ColorUtils;

public class ButtonAction extends CardView {
    public final AppCompatImageView iconView;
    public final AppCompatTextView textView;
    public View progressView;
    /**
     * Holds the value of AlarmUtils.getTextColor, which the icon and text use when the button is
     * highlighted.
     */
    public final int accentColor;
    /**
     * Upper bound for setProgress: a progress of 100 fills the whole card width.
     */
    public final int maxProgress = 100;

    public ButtonAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes a child of the card.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_button_action, this, false);
        addView(rootView);

        iconView = findViewById(R.id.icon_view);
        textView = findViewById(R.id.text_view);

        boolean isHighlighted = false;
        String text = null;
        int iconId = 0;

        // Index 0 is the icon resource, 1 is the highlight flag and 2 is the text, and this order
        // must match the attribute array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.buttonActionAttrs);
        try {
            iconId = typedArray.getResourceId(0, 0);
            text = typedArray.getString(2);
            isHighlighted = typedArray.getBoolean(1, false);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }

        // A resource id of zero means no icon attribute was given, so the icon keeps whatever
        // visibility the layout sets.
        if (iconId != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconId);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }

        int surfaceColor = AlarmUtils.getSurfaceColor(context);
        accentColor = AlarmUtils.getTextColor(context);

        iconView.setColorFilter(isHighlighted ? accentColor : surfaceColor);
        textView.setTextColor(isHighlighted ? accentColor : surfaceColor);

        // A highlighted card gets a background 15% of the way from the surface color to the text
        // color; a plain card uses AlarmUtils.getAccentColor.
        int bg = isHighlighted
                ? ColorUtils.blendARGB(surfaceColor, accentColor, 0.15f)
                : AlarmUtils.getAccentColor(context);
        this.setCardBackgroundColor(bg);
    }

    public void setIcon(int resId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setProgress(int progress) {
        // Example: progress 40 on a card 300 px wide gives 0.4 × 300 = 120 px. Before the card is
        // laid out, getWidth returns 0, so the bar gets zero width.
        int w = (int) (((float) progress / maxProgress) * this.getWidth());
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        progressView.setLayoutParams(layoutParams);
    }

    public void setIconColor(int color) {
        iconView.setColorFilter(color);
    }

    public void setText(String text) {
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

}
