/*
 * Loads the rating prompt's state from the secondary preferences and asks Play for a review flow
 * at once, so the request is already under way before the prompt is needed.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewManager;

import app.alarm.model.TaskDispatcher;

import app.alarm.prefs.AlarmHelper;

/**
 * Rating prompt state, one per process in instance. mayShow: the prompt may show; shownCount: times
 * shown ("key_review_rate_count_show"); context; reviewManager, whose handler brings the review
 * flow's result back; reviewInfo, kept by TaskDispatcher once the request succeeds.
 */
public final class ReviewPrompt {
    public static ReviewPrompt instance;
    public boolean mayShow;
    public int shownCount;
    public Object context;
    public Object reviewManager;
    public Object reviewInfo;

    public ReviewPrompt(Context context) {
        this.context = context;
        SharedPreferences prefs = (SharedPreferences) AlarmHelper.getInstance(context).secondary;
        shownCount = prefs.getInt("key_review_rate_count_show", 0);
        // With no stored delay the default 0 makes mayShow true, so the prompt is allowed from the
        // first run.
        mayShow = System.currentTimeMillis() >= prefs.getLong("key_review_rate_time_delay_show", 0L);
        reviewManager = new AlarmHelper(new Handler(Looper.getMainLooper()), 0);
        // TaskDispatcher gets this instance so that the completed request can store its reviewInfo
        // here.
        new ReviewManager().requestReviewFlow().addOnCompleteListener(new TaskDispatcher(this, 0));
    }
}
