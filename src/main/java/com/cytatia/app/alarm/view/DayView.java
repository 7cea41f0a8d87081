/*
 * A row of seven day labels that shows which weekdays are selected. setFirstDay labels the slots
 * starting from a given first day, wrapping from 7 back to 1. updateSelection uses the same
 * rotation to put the tinted circle behind selected days and to attach click handlers. Both read
 * the firstDay field, so after setFirstDay changes it, call updateSelection again to line the
 * backgrounds and handlers up with the new labels.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytatia.app.alarm.R;

import app.ads.AlarmUtils;
import app.ads.ThemeAttrs;

import androidx.core.content.ContextCompat;

import app.alarm.events.MultiClickListener;

import app.alarm.model.TaskDispatcher;

import app.alarm.prefs.AlarmHelper;

public class DayView extends ConstraintLayout {
    public final AppCompatTextView[] dayViews = new AppCompatTextView[7];
    /**
     * Indexed by calendar day minus one, so it needs at least seven entries; the caller's array is
     * kept by reference, not copied.
     */
    public boolean[] selectedDays;
    public final int tintColor;
    public TaskDispatcher listener;
    /**
     * Stored as given; each use converts it with AlarmUtils.toCalendarDayOfWeek.
     */
    public int firstDay;
    public final Drawable selectedBackground;

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.dayViewAttrs);
        try {
            color = typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
        // A color of 0 counts as not set, so even a transparent attribute value falls back to the
        // theme text color.
        if (color == 0)
            color = AlarmUtils.getTextColor(context);
        tintColor = color;
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.circle_check_day);
        // getDrawable may return null, and then selected days simply show no background.
        if (selectedBackground != null)
            selectedBackground.setTint(tintColor);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_day_view, this, true);

        dayViews[0] = findViewById(R.id.item_0);
        dayViews[1] = findViewById(R.id.item_1);
        dayViews[2] = findViewById(R.id.item_2);
        dayViews[3] = findViewById(R.id.item_3);
        dayViews[4] = findViewById(R.id.item_4);
        dayViews[5] = findViewById(R.id.item_5);
        dayViews[6] = findViewById(R.id.item_6);

        // The array has to be filled first because setFirstDay writes a label into every slot.
        int firstDay = AlarmHelper.getInstance(context).getFirstDayOfWeek();
        this.setFirstDay(firstDay);
    }

    public final void updateSelection(boolean[] selectedDays, TaskDispatcher listener) {
        this.selectedDays = selectedDays;
        this.listener = listener;

        // Example: if the start day is 2, slots 0 to 5 read selectedDays[1] through [6], and slot
        // 6 reads selectedDays[0] after the wrap.
        int startDay = AlarmUtils.toCalendarDayOfWeek(firstDay);
        for (int i = 0; i < 7; i++) {
            AppCompatTextView view = dayViews[i];
            int day = startDay - 1;
            if (this.selectedDays[day])
                view.setBackground(selectedBackground);
            else
                view.setBackground(null);
            // With no listener, the click handlers already on the slots stay in place and are not
            // removed.
            if (this.listener != null) {
                view.setOnClickListener(new MultiClickListener(this, day, 1));
            }
            startDay++;
            if (startDay > 7)
                startDay = 1;
        }
    }

    public void setFirstDay(int firstDay) {
        this.firstDay = firstDay;
        // The values run from 1 to 7 and wrap, using the same rotation as updateSelection, so each
        // label sits over its own selection state.
        int startDay = AlarmUtils.toCalendarDayOfWeek(firstDay);
        Context context = getContext();
        for (int i = 0; i < 7; i++) {
            AppCompatTextView view = dayViews[i];
            view.setText(AlarmUtils.getDayName(startDay, context));
            view.setTextColor(tintColor);
            startDay++;
            if (startDay > 7)
                startDay = 1;
        }
    }
}
