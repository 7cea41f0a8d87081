package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.alarm.prefs.AlarmHelper;

/**
 * Rating prompt state, one per process in g. a: the prompt may show; b: times shown
 * ("key_review_rate_count_show"); c: the context; d: the review manager; e: the review info. The
 * review service is not available here, so d and e stay null and the prompt does not show.
 */
public final class gh0 {
    public static gh0 g;
    public boolean a;
    public int b;
    public Object c;
    public Object d;
    public Object e;

    public gh0(Context context) {
        c = context;
        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(context).secondary;
        b = prefs.getInt("key_review_rate_count_show", 0);
        a = System.currentTimeMillis() >= prefs.getLong("key_review_rate_time_delay_show", 0L);
    }
}
