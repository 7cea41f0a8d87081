/*
 * Runs the home screen and builds one of two layouts depending on the inherited lightStatusBar
 * flag. When the flag is set, alarms appear in an editable AlarmListView with five buttons, and
 * the weather view holds the clock text. Otherwise the layout is activity_home, with an alarm view
 * and four action buttons. onCreate records the launch count and theme colour from AlarmHelper,
 * and later callbacks compare them again: a changed launch count restarts the activity in
 * onResume, and a changed theme recreates it in refreshViews. onScreenSetup loads the alarms for
 * whichever layout is active and may launch a pending in-app review; a broadcast receiver is
 * registered in onResume and released in onPause.
 */
package com.cytatia.app.alarm.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import callbacks.BannerSizeTask;

import com.google.android.gms.internal.ads.ReviewPrompt;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.ump.UserMessagingPlatform;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.AlarmListView;

import common.CompletionListener;

import app.ads.ConsentFormDismissListener;
import app.ads.InterstitialAdManager;
import app.ads.SavedState;

import app.alarm.events.BaseClockActivity;
import app.alarm.events.HomeActionHandler;
import app.alarm.events.HomeClickListener;
import app.alarm.events.ThemeCheckBoxClickListener;

import app.runtime.AlarmListItemHandler;
import app.runtime.MultiRoleHandler;

import dialog.DialogBuilder;

import app.alarm.prefs.AlarmHelper;

import rating.PendingReviewHandle;

import receivers.PremiumReceiver;

import crash.CrashReporter;

import tasks.TaskResultReceiver;

public class HomeActivity extends BaseClockActivity {
    public View noAlarmView;
    public AlarmListView alarmListView;
    /**
     * Static, so it outlives any single instance; when true, the next onResume calls
     * onRefreshContent, which clears it.
     */
    public static boolean refreshPending;
    /**
     * Launch count read in onCreate; onResume compares it with the current value to decide on a
     * restart.
     */
    public int storedLauncher;
    /**
     * Theme colour read in onCreate; refreshViews calls recreate() when the stored value differs
     * from the current one.
     */
    public int storedTheme;

    @Override
    public final void onCompleted() {
        super.onCompleted();

        // weatherView is looked up in onCreate only in the simple layout, so only that branch
        // updates it.
        if (lightStatusBar)
            weatherView.updateWeather();
    }

    /**
     * launch 0 (lightStatusBar) gives the simple layout with the editable alarm list, any other
     * value the clock layout of activity_home.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmHelper helper = AlarmHelper.getInstance(this);
        // Both values are snapshots taken once per instance; a recreated or restarted activity
        // takes fresh ones.
        storedLauncher = helper.getLaunchCount();
        storedTheme = helper.getThemeColor();

        if (lightStatusBar) {
            setContentView(R.layout.activity_home_simple);
            weatherView = findViewById(R.id.weather_view);
            // The inherited amPmText and timeText fields are pointed at views inside the weather
            // view, not at views of their own.
            amPmText = weatherView.getTextAMPM();
            timeText = weatherView.getTextHourMinute();
            noAlarmView = findViewById(R.id.view_no_alarm);
            alarmListView = findViewById(R.id.alarm_list_view);
            // All five buttons share HomeClickListener and differ only by the index passed with
            // this activity.
            alarmListView.setOnListener(new AlarmListItemHandler(this, 0));
            findViewById(R.id.button_stopwatch).setOnClickListener(new HomeClickListener(this, 0));
            findViewById(R.id.button_fast_alarm).setOnClickListener(new HomeClickListener(this, 1));
            findViewById(R.id.button_add_alarm).setOnClickListener(new HomeClickListener(this, 2));
            findViewById(R.id.button_setting).setOnClickListener(new HomeClickListener(this, 3));
            findViewById(R.id.button_timer).setOnClickListener(new HomeClickListener(this, 4));
        } else {
            // button4 is looked up explicitly below, while button1 to button3 are used as already
            // set once bindViews has run.
            bindViews(R.layout.activity_home);
            alarmView = findViewById(R.id.alarm_view);
            // alarmView and button2 both get HomeActionHandler with index 2, so they trigger the
            // same action.
            alarmView.setOnclick(new HomeActionHandler(this, 2));
            button4 = findViewById(R.id.button_4);
            button1.setOnclick(new HomeActionHandler(this, 0));
            button2.setOnclick(new HomeActionHandler(this, 2));
            button3.setOnclick(new HomeActionHandler(this, 3));
            button4.setOnclick(new HomeActionHandler(this, 1));
        }

        // The "try the themes" view shows until it is tapped once.
        ConstraintLayout themesLayout = findViewById(R.id.layout_themes);
        View themesView = findViewById(R.id.view_try_themes);
        // The preference defaults to true, so the view shows until something stores false under
        // one_changed_themes.
        if (((SharedPreferences) helper.secondary).getBoolean("one_changed_themes", true)) {
            themesView.setVisibility(View.VISIBLE);
            themesView.setOnClickListener(new ThemeCheckBoxClickListener(this, themesLayout, 0));
        } else {
            // The view is removed from its parent rather than hidden, so it takes no space in the
            // layout.
            themesLayout.removeView(themesView);
        }

        if (!helper.isQcOk()) {
            // The consent form is only requested while isQcOk() is false;
            // ConsentFormDismissListener with index 1 receives the dismissal.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentFormDismissListener(this, 1));
        }

        // Without the exact-alarm permission no alarm can be set, so the user is asked for it.
        if (Build.VERSION.SDK_INT >= 31 && !((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.iconRes = R.drawable.nut_alarm;
            builder.message = getString(R.string.permission_exact_alarm);
            builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
            builder.cancelText = getString(R.string.cancel);
            builder.confirmIconRes = R.drawable.ic_buttom_permission;
            builder.confirmText = getString(R.string.allow_access);
            // Both dialog buttons are routed to MultiRoleHandler with index 9.
            builder.listener = new MultiRoleHandler(this, 9);
            builder.show();
        }

        // Runs once the views for the chosen layout exist, since onScreenSetup touches
        // alarmListView or alarmView.
        onScreenSetup();
        weatherLoader.refresh();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onPause and onResume pair up: the receiver made in each onResume is dropped here, and it
        // is nulled so a second pause does nothing.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            // unregisterReceiver throws if the receiver is not registered, so the error is
            // reported instead of crashing the pause.
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (refreshPending) {
            // Reloads the alarms that were flagged as stale while this screen was not in front.
            onRefreshContent();
        }

        // Đăng ký receiver để lắng nghe sự kiện báo thức
        receiver = new PremiumReceiver(this, 8);
        IntentFilter intentFilter = new IntentFilter("com.cytatia.app.alarm.ACTIVITY_ALARM");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Read fresh on every resume, for example stored 3 against current 4 triggers the restart
        // below.
        int currentLauncher = AlarmHelper.getInstance(this).getLaunchCount();
        // If the stored launcher no longer matches, the screen restarts itself. CLEAR_TOP
        // removes this instance, then finish() closes it.
        if (storedLauncher != currentLauncher) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onRefreshContent() {
        // Cleared before reloading, so any refresh request made after this point schedules another
        // one.
        refreshPending = false;

        // Only one of alarmView and alarmListView is set, depending on the layout, so each call is
        // null-checked.
        if (alarmView != null) {
            alarmView.showAlarmAsync(null);
        }

        if (alarmListView != null)
            alarmListView.loadAlarms();

    }

    @Override
    public final void refreshViews() {
        super.refreshViews();

        // A theme change needs new views, so recreate() replaces the redraw done in the else
        // branch.
        if (storedTheme != AlarmHelper.getInstance(this).getThemeColor()) {
            recreate();
        } else {
            onCompleted();
            if (lightStatusBar) {
                // Needs no null check, because lightStatusBar guarantees onCreate set
                // alarmListView.
                alarmListView.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onScreenSetup() {
        if (lightStatusBar) {
            alarmListView.loadAlarms();
        } else {
            if (alarmView != null) {
                alarmView.showAlarmAsync(null);
            }
        }

        // The review prompt is a lazily created singleton that is shared across activity
        // instances.
        if (ReviewPrompt.instance == null) {
            ReviewPrompt.instance = new ReviewPrompt(this);
        }
        ReviewPrompt reviewPrompt = ReviewPrompt.instance;
        // Mở hộp thoại đánh giá ứng dụng khi đang chờ hiển thị
        if (reviewPrompt.mayShow && reviewPrompt.reviewManager != null && reviewPrompt.reviewInfo != null) {
            // The flag is cleared and the shown-count is stored as shownCount + 1 before anything is
            // launched, so the prompt is not shown again on later setups.
            reviewPrompt.mayShow = false;
            AlarmHelper.getInstance((Context) reviewPrompt.context).saveInt(reviewPrompt.shownCount + 1, "key_review_rate_count_show");
            // The prompt's reviewManager is used here only for its secondary field, which serves
            // as the Handler for the result receiver.
            AlarmHelper reviewManager = (AlarmHelper) reviewPrompt.reviewManager;
            PendingReviewHandle pendingReview = (PendingReviewHandle) reviewPrompt.reviewInfo;
            Task task;
            // With a no-op review handle, nothing is launched and an already completed task stands
            // in for the flow.
            if (pendingReview.noOp) {
                task = Tasks.forResult(null);
            } else {
                // The Play Core wrapper activity is given the confirmation intent, the current
                // window flags and a receiver that reports back.
                Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", pendingReview.confirmationIntent);
                intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource<>();
                Handler handler = (Handler) reviewManager.secondary;
                // source's task completes only when a result is set on source, and the
                // TaskResultReceiver is the only place it is passed.
                intent.putExtra("result_receiver", new TaskResultReceiver(handler, source));
                startActivity(intent);
                task = source.getTask();
            }
            // The same CompletionListener(24) is attached whether the task came from the no-op
            // path or the launched flow.
            task.addOnCompleteListener(new CompletionListener(24));
        }
    }

    /**
     * Shows an interstitial through the shared manager; data travels inside the BannerSizeTask
     * handed to showAd.
     */
    public final void openAlarmEditor(SavedState data) {
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance(this);
        interstitialAdManager.showAd(this, new BannerSizeTask(2, this, data));
    }
}
