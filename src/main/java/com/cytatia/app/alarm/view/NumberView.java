/*
 * Shows numbers as rows of digit icons, one icon per image view, with the icon size passed to
 * AlarmUtils.getNumberIcon. The digit count comes from a styled attribute, and each setter formats
 * its number to a fixed width with Locale.ENGLISH so characters map to 0..9 digits. The setters
 * differ in padding width and in how they treat slots beyond the formatted text: setPaddedNumber
 * clears them, while setNumber leaves them untouched.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;
import app.ads.ThemeAttrs;

import java.util.Locale;

/**
 * Row of equally wide image views, each showing one digit icon from AlarmUtils.getNumberIcon at
 * the given size.
 */
public class NumberView extends LinearLayout {
    public final AppCompatImageView[] digitViews;
    public int size;

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int numDigits;
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.numberViewAttrs);
        try {
            // Attribute 0 is the icon size (default 0) and attribute 1 is the digit count (default
            // 2).
            size = a.getInt(0, 0);
            numDigits = a.getInt(1, 2);
        } finally {
            a.recycle();
        }

        // Set the container layout
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START);
        // The weight sum equals the digit count and each view has weight 1 with width 0, so the
        // slots split the width equally.
        setWeightSum(numDigits);

        // Initialize digit views
        digitViews = new AppCompatImageView[numDigits];
        for (int i = 0; i < numDigits; i++) {
            digitViews[i] = new AppCompatImageView(context, null);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            digitViews[i].setLayoutParams(params);
            addView(digitViews[i]);
        }
    }

    /**
     * Fills every slot with the dau_am drawable.
     */
    public final void resetDigits() {
        for (AppCompatImageView digit : digitViews) {
            digit.setImageResource(R.drawable.dau_am);
        }
    }

    public void setModeYear(int number) {
        // Pads to four digits, so 987 shows as 0,9,8,7. The loop follows the text length, not the
        // slot count, so this needs at least four slots.
        String year = String.format(Locale.ENGLISH, "%04d", number);
        for (int i = 0; i < year.length(); i++) {
            int digit = Character.getNumericValue(year.charAt(i));
            digitViews[i].setImageResource(AlarmUtils.getNumberIcon(size, digit));
        }
    }

    /**
     * The padding width is the digit count of paddingSize, but never below 2. With paddingSize 100
     * and number 7 the text is "007"; with paddingSize 5 it is "07". Slots past the text are
     * cleared, and text longer than the slots is cut off.
     */
    public final void setPaddedNumber(int paddingSize, int number) {
        int digits = Math.max(2, String.valueOf(paddingSize).length());
        String format = "%0" + digits + "d";
        String from = String.format(Locale.ENGLISH, format, number);
        int len = from.length();
        for (int i = 0; i < digitViews.length; i++) {
            if (i < len) {
                int digit = Character.getNumericValue(from.charAt(i));
                digitViews[i].setImageResource(AlarmUtils.getNumberIcon(size, digit));
            } else {
                digitViews[i].setImageDrawable(null);
            }
        }
    }

    public void setNumber(int number) {
        // Two-digit padding: 5 becomes "05". Only the first min(text length, slots) slots are set;
        // with two slots, 123 shows 1,2 and any further slots keep their old icons.
        String from = String.format(Locale.ENGLISH, "%02d", number);
        int len = Math.min(from.length(), digitViews.length);
        for (int i = 0; i < len; i++) {
            int digit = Character.getNumericValue(from.charAt(i));
            digitViews[i].setImageResource(AlarmUtils.getNumberIcon(size, digit));
        }
    }

    /**
     * Only affects icons set afterwards; digits already shown keep their previous size.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Needs at least three slots. Values above 999 show only their first three digits, so 1234
     * shows 1,2,3.
     */
    public void setThirdNumber(int number) {
        String from = String.format(Locale.ENGLISH, "%03d", number);
        int first = Character.getNumericValue(from.charAt(0));
        int second = Character.getNumericValue(from.charAt(1));
        int third = Character.getNumericValue(from.charAt(2));
        digitViews[0].setImageResource(AlarmUtils.getNumberIcon(size, first));
        digitViews[1].setImageResource(AlarmUtils.getNumberIcon(size, second));
        digitViews[2].setImageResource(AlarmUtils.getNumberIcon(size, third));
    }

    public void setThirdDecreaseNumber(int number) {
        // The magnitude is padded and the sign is handled separately through the first slot. -42
        // shows dau_am,4,2; 42 shows blank,4,2; 142 shows 1,4,2. A negative value uses the first
        // slot for the sign, so its hundreds digit is not shown.
        String digits = String.format(Locale.ENGLISH, "%03d", Math.abs(number));
        int first = Character.getNumericValue(digits.charAt(0));
        int second = Character.getNumericValue(digits.charAt(1));
        int third = Character.getNumericValue(digits.charAt(2));
        if (number < 0) {
            digitViews[0].setImageResource(R.drawable.dau_am);
        } else if (first == 0) {
            digitViews[0].setImageDrawable(null);
        } else {
            digitViews[0].setImageResource(AlarmUtils.getNumberIcon(size, first));
        }
        digitViews[1].setImageResource(AlarmUtils.getNumberIcon(size, second));
        digitViews[2].setImageResource(AlarmUtils.getNumberIcon(size, third));
    }
}
