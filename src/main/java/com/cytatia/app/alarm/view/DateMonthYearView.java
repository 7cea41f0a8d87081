/*
 * A container of three NumberView fields for the date, month and year, placed in the order the
 * stored date format calls for. inflateViews picks one of three layouts and binds the fields by
 * id, so each layout must define number_date, number_month and number_year.
 */
package com.cytatia.app.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytatia.app.alarm.R;

import app.alarm.prefs.AlarmHelper;

public class DateMonthYearView extends FrameLayout {

    public NumberView dateView;
    public NumberView monthView;
    public NumberView yearView;

    public DateMonthYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        AlarmHelper prefs = AlarmHelper.getInstance(context);
        String dateFormat = prefs.getDateFormat();
        int layoutRes;
        // "ko" gives year-month-date, "usa" gives month-date-year, and any other value gives
        // date-month-year. getDateFormat must not return null, because a switch on a null String
        // throws NullPointerException.
        switch (dateFormat) {
            case "ko":
                layoutRes = R.layout.layout_year_month_date;
                break;
            case "usa":
                layoutRes = R.layout.layout_month_date_year;
                break;
            default:
                layoutRes = R.layout.layout_date_month_year;
        }

        View view = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(view);
        dateView = findViewById(R.id.number_date);
        monthView = findViewById(R.id.number_month);
        yearView = findViewById(R.id.number_year);
    }
}
