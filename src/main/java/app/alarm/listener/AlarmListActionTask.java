/*
 * Runnable that applies a list-row action to one alarm. Action 0 deletes the alarm; any other
 * action stores its current enabled flag. Both paths first cancel the repeat alarm and build an
 * AlarmHelper from the view's context. Deletion cancels the two entries keyed by
 * computeRequestCode with 0 and 1, then removes the database row. The other path either hands an
 * enabled alarm to a DeferredCall on a background pool or cancels both entries inline, then writes
 * the flag.
 */
package app.alarm.listener;

import android.content.Context;
import android.view.View;

import com.cytatia.app.alarm.view.AlarmListView;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AlarmListActionTask implements Runnable {
    public final int action;
    public final AlarmListView view;
    public final SavedState alarm;

    public AlarmListActionTask(AlarmListView view, SavedState alarm, int action) {
        this.action = action;
        this.view = view;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        int action = this.action;
        SavedState alarm = this.alarm;
        View host = this.view;
        switch (action) {
            case 0:
                Context context = host.getContext();
                AlarmUtils.cancelRepeatAlarm(alarm.id, context);
                AlarmHelper prefs = new AlarmHelper(4, context);
                // Each alarm id yields two request codes, one from 0 and one from 1, and both are
                // cancelled.
                prefs.cancelAlarm(alarm, AlarmHelper.computeRequestCode(0, alarm.id));
                prefs.cancelAlarm(alarm, AlarmHelper.computeRequestCode(1, alarm.id));
                AlarmDatabase database = AlarmDatabase.getInstance(context);
                database.deleteAlarm(alarm.id);
                // The database is closed after every action, and the next run fetches it again
                // through getInstance.
                database.close();
                break;
            default:
                Context hostContext = host.getContext();
                AlarmUtils.cancelRepeatAlarm(alarm.id, hostContext);
                AlarmHelper alarmPrefs = new AlarmHelper(4, hostContext);
                // When enabled, the work runs on a one-shot pool that shuts down after its single
                // task. Otherwise both notifications are cancelled inline.
                if (alarm.enabled) {
                    // shutdown right after execute lets the one submitted task finish and then
                    // lets the pool's thread end; the caller does not wait for it.
                    ExecutorService service = Executors.newCachedThreadPool();
                    service.execute(new androidx.activity.DeferredCall(20, alarmPrefs, alarm));
                    service.shutdown();
                } else {
                    alarmPrefs.cancelAlarm(alarm, AlarmHelper.computeRequestCode(0, alarm.id));
                    alarmPrefs.cancelAlarm(alarm, AlarmHelper.computeRequestCode(1, alarm.id));
                }

                // The flag is written whichever branch ran. For enabled alarms this write can
                // happen before the background task completes.
                AlarmDatabase alarmDatabase = AlarmDatabase.getInstance(host.getContext());
                // Persists the alarm's enabled state.
                alarmDatabase.setEnabled(alarm.id, alarm.enabled);
                alarmDatabase.close();
        }

    }
}
