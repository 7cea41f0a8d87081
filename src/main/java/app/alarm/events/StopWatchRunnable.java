/*
 * Runnable with two jobs picked by mode. Mode 0 loads an alarm for a StopWatchActivity that has
 * none and hands it to the UI thread. Any other mode closes the activity, which is how
 * StopWatchCallbacks uses mode 1 as its delayed close.
 */
package app.alarm.events;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import com.cytatia.app.alarm.activity.StopWatchActivity;

public final class StopWatchRunnable implements Runnable {
    public final int mode;
    public final StopWatchActivity activity;

    public StopWatchRunnable(StopWatchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // StopWatchCallbacks.onCountDownFinished() runs mode 0 on a background executor. The database lookup
        // happens here and the result is handed back on the UI thread.
        switch (mode) {
            case 0:
                // The activity field is filled here, off the UI thread, and the same reference is
                // then passed to the UI-thread call.
                if (activity.alarmData == null) {
                    var database = AlarmDatabase.getInstance(activity);
                    activity.alarmData = database.getDefaultAlarm();
                    database.close();
                    if (activity.alarmData == null) {
                        activity.alarmData = AlarmUtils.createDefaultRepeatAlarm(activity);
                    }
                }
                var savedState = activity.alarmData;
                activity.runOnUiThread(new androidx.activity.DeferredCall(24, activity, savedState));
                break;
            default:
                // This runs 5 minutes after being posted, so it does nothing if the activity is
                // already finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.resetStopWatch();
                    activity.finish();
                }
                break;
        }
    }
}
