/*
 * An image view tinted with the theme text color from AlarmUtils, applied once when it is created.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.AlarmUtils;

public class IconDefaultView extends AppCompatImageView {
    public IconDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setColorFilter(AlarmUtils.getTextColor(context));
    }
}
