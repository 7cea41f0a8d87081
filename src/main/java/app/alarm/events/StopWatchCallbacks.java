/*
 * Receives the stopwatch timer's events and the picker result for a StopWatchActivity. onStarted
 * and onStopped toggle the running icon and the play/pause icon. onTick splits the millis into
 * hours, minutes and seconds for the display. onCountDownFinished shows the alarm's reminder,
 * starts blinking and the ringtone service, and posts a StopWatchRunnable that closes the screen
 * 300000 ms (5 minutes) later. onActivityResult takes the alarm from the picker and uses its hour
 * field as the timer's duration before resetting.
 */
package app.alarm.events;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.ads.AlarmController;
import app.ads.SavedState;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.alarm.prefs.AlarmHelper;
import com.cytatia.app.alarm.activity.StopWatchActivity;
import com.cytatia.app.alarm.service.RingtoneCountDownService;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Timer callbacks and alarm-picker result handling for StopWatchActivity.
 */
public final class StopWatchCallbacks implements AlarmController, ActivityResultCallback {
    public final StopWatchActivity activity;

    public StopWatchCallbacks(StopWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopped() {
        activity.runIcon.setVisibility(View.INVISIBLE);
        activity.setPlayPauseIcon(false);
    }

    @Override
    public void onTick(long millis) {
        // For 3723000 ms the result is 1 hour, 2 minutes and 3 seconds. Hours are not wrapped, so
        // 90000000 ms shows 25.
        int hours = (int)(millis / 3600000L);
        int minutes = (int)((millis / 60000L % 60L));
        int seconds = (int)((millis / 1000L) % 60L);
        // With lightStatusBar set, one text view gets the formatted string on every tick.
        // Otherwise three digit views are used.
        if (activity.lightStatusBar) {
            String text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            activity.hourMinuteSecondText.setText(text);
        } else {
            // The pending fields cache the last value shown, so each digit view changes only when
            // its value does. On most ticks only the seconds view is set.
            if (hours != activity.pendingHours) {
                activity.pendingHours = hours;
                activity.hourNumber.setNumber(hours);
            }
            if (minutes != activity.pendingMinutes) {
                activity.pendingMinutes = minutes;
                activity.minuteNumber.setNumber(minutes);
            }
            if (seconds != activity.pendingSeconds) {
                activity.pendingSeconds = seconds;
                activity.secondNumber.setNumber(seconds);
            }
        }
    }

    @Override
    public void onStarted() {
        activity.runIcon.setVisibility(View.VISIBLE);
        activity.setPlayPauseIcon(true);
    }

    @Override
    public void onCountDownFinished() {
        // The saved run-timer flag is cleared here and in the while-away path alike.
        AlarmHelper.getInstance(activity).setRunTimer(false);
        SavedState alarm = activity.alarmData;
        if (alarm != null) {
            String note = alarm.reminder;
            // The reminder panel appears only for a non-empty reminder, and then the lap list is
            // hidden.
            if (!TextUtils.isEmpty(note)) {
                activity.isReminderVisible = true;
                activity.reminderContent.setVisibility(View.VISIBLE);
                activity.reminderText.setText(note);
                activity.lapView.setVisibility(View.GONE);
            }
        } else {
            // With no alarm held, the lookup runs off the UI thread through StopWatchRunnable mode
            // 0. shutdown lets that queued task finish and accepts no new ones.
            ExecutorService getAlarmExecutor = Executors.newCachedThreadPool();
            getAlarmExecutor.execute(new StopWatchRunnable(activity, 0));
            getAlarmExecutor.shutdown();
        }
        activity.startBlinkAnimation();
        RingtoneCountDownService.startCountDown(11, activity);
        // The earlier tick is cancelled before the new one is stored in tickRunnable, so only one
        // delayed close stays pending.
        activity.cancelPendingTick();
        activity.tickRunnable = new StopWatchRunnable(activity, 1);
        // After 300000 ms, or 5 minutes, StopWatchRunnable mode 1 resets and finishes the screen
        // unless it is already closing.
        activity.handler.postDelayed(activity.tickRunnable, 300000L);
    }

    @Override
    public void onCountDownEndedWhileAway() {
        AlarmHelper.getInstance(activity).setRunTimer(false);
        activity.startBlinkAnimation();
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult actionResult = (ActivityResult) result;
        if (actionResult.getResultCode() == Activity.RESULT_OK && actionResult.getData() != null) {
            SavedState data;
            // From API 34 the extra is read through a helper. Older versions use the untyped
            // getParcelableExtra and a cast.
            if (Build.VERSION.SDK_INT >= 34) {
                data = compat.AlarmExtras.getAlarmData(actionResult.getData());
            } else {
                data = (SavedState)actionResult.getData().getParcelableExtra("key_alarm_data");
            }
            if (data != null) {
                activity.alarmData = data;
                // The chosen alarm's hour field becomes the count-down duration, and the reset
                // then applies it.
                activity.stopWatchTimer.duration = data.hour;
                activity.resetStopWatch();
            }
        }
    }
}
