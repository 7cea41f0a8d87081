package com.cytatia.app.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import callbacks.BannerSizeTask;

import com.google.android.gms.internal.ads.gh0;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.cytatia.app.alarm.view.AlarmListView;

import common.CompletionListener;

import app.ads.InterstitialAdManager;
import app.ads.SavedState;

import app.alarm.events.BaseClockActivity;

import prefs.PrefsManager;

import rating.PendingReviewHandle;
import rating.ReviewHandle;

import receivers.PremiumReceiver;

import reporting.CrashReporter;

import tasks.TaskResultReceiver;

/**
 * Main screen. The receiver is registered in onResume and unregistered in onPause, so it gets
 * broadcasts only between those two calls.
 */
public class HomeActivity extends BaseClockActivity {
    public View rootView;
    public AlarmListView alarmListView;
    /**
     * Static, so it can be set while this screen is not in front. onResume checks it, and
     * onRefreshContent clears it.
     */
    public static boolean refreshPending;
    public int storedVersion;
    public int storedThemeVersion;

    @Override
    public final void onCompleted() {
        super.onCompleted();

        if (simpleMode)
            weatherView.updateWeather();
    }

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering can throw, for example if the receiver was never registered. The exception
        // is logged instead of rethrown, so onPause still finishes.
        try {
            if (premiumReceiver != null) {
                unregisterReceiver(premiumReceiver);
                // Nulling the field stops a second pause from unregistering the same receiver
                // twice.
                premiumReceiver = null;
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (refreshPending) {
            onRefreshContent();
        }

        // Đăng ký receiver để lắng nghe sự kiện báo thức
        premiumReceiver = new PremiumReceiver(this, 8);
        IntentFilter intentFilter = new IntentFilter("com.cytatia.app.alarm.ACTIVITY_ALARM");
        // RECEIVER_NOT_EXPORTED means the receiver only gets broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, premiumReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        int tempStoredVersion = PrefsManager.getInstance(this).getLaunchCount();
        // If the stored launch count no longer matches, the screen restarts itself. CLEAR_TOP
        // removes this instance, then finish() closes it.
        if (storedVersion != tempStoredVersion) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onRefreshContent() {
        refreshPending = false;

        if (alarmView != null) {
            alarmView.showAlarmAsync(null);
        }

        if (alarmListView != null)
            alarmListView.loadAlarms();

    }

    @Override
    public final void refreshViews() {
        super.refreshViews();

        // A changed theme colour needs new inflated views, so the activity is recreated. Otherwise
        // the views are refreshed in place.
        if (storedThemeVersion != PrefsManager.getInstance(this).getThemeColor()) {
            recreate();
        } else {
            onCompleted();
            if (simpleMode) {
                alarmListView.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onScreenSetup() {
        if (simpleMode) {
            alarmListView.loadAlarms();
        } else {
            if (alarmView != null) {
                alarmView.showAlarmAsync(null);
            }
        }

        if (gh0.g == null) {
            gh0.g = new gh0(this);
        }
        gh0 reviewPrompt = gh0.g;
        // Mở hộp thoại đánh giá ứng dụng khi đang chờ hiển thị
        if (reviewPrompt.a && reviewPrompt.d != null && reviewPrompt.e != null) {
            // The flag is cleared and the shown-count is stored as b + 1 before anything is
            // launched, so the prompt is not shown again on later setups.
            reviewPrompt.a = false;
            PrefsManager.getInstance((Context) reviewPrompt.c).putInt(reviewPrompt.b + 1, "key_review_rate_count_show");
            PrefsManager reviewManager = (PrefsManager) reviewPrompt.d;
            ReviewHandle reviewHandle = (ReviewHandle) reviewPrompt.e;
            PendingReviewHandle pendingReview = (PendingReviewHandle) reviewHandle;
            Task task;
            // With noOp the task finishes at once with a null result, and no dialog activity is
            // started.
            if (pendingReview.noOp) {
                task = Tasks.forResult(null);
            } else {
                Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", pendingReview.confirmationIntent);
                // The current system UI visibility is passed on, so the dialog's window can match
                // this screen.
                intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource<>();
                Handler handler = (Handler) reviewManager.handler;
                // The result comes back on the handler and completes the source, which completes
                // the task the listener below waits on.
                intent.putExtra("result_receiver", new TaskResultReceiver(handler, source));
                startActivity(intent);
                task = source.getTask();
            }
            task.addOnCompleteListener(new CompletionListener(24));
        }
    }

    public final void observeAlarmData(SavedState data) {
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance(this);
        interstitialAdManager.showAd(this, new BannerSizeTask(2, this, data));
    }
}
