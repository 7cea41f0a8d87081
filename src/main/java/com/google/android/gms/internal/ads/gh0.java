package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewManager;

import app.alarm.model.TaskDispatcher;

import app.alarm.prefs.AlarmHelper;

/**
 * Rating prompt state, one per process in g. a: the prompt may show; b: times shown
 * ("key_review_rate_count_show"); c: the context; d: the review manager, whose handler brings the
 * review flow's result back; e: the review info, kept by TaskDispatcher once the request succeeds.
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
        d = new AlarmHelper(new Handler(Looper.getMainLooper()), 0);
        new ReviewManager().requestReviewFlow().addOnCompleteListener(new TaskDispatcher(this, 0));
    }
}
