/*
 * A CardView whose background is set once, at creation, to the theme surface color from
 * AlarmUtils; ButtonNumberView inherits this look.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import app.ads.AlarmUtils;

public class ItemCardView extends CardView {
    public ItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int surfaceColor = AlarmUtils.getSurfaceColor(context);

        this.setCardBackgroundColor(surfaceColor);
    }
}
