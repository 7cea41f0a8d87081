/*
 * Handles alarm and ad chores against one stored context. It builds the one-item default alarm
 * list, settles an alarm after it fired by either rescheduling it for a repeat day or disabling it
 * in the database, and holds back ad loads until the ads SDK is initialised. The static
 * adsInitialized flag is shared with DeferredCall kind 19, which sets it before posting the init
 * callback; loadAdWhenReady reads it to skip that initialisation.
 */
package androidx.emoji2.text;

import android.content.Context;

import androidx.activity.DeferredCall;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.SavedState;
import app.alarm.core.AdLoader;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.HomeActivity;

import core.InitCallback;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's alarm store helper, not emoji2 code. Kind 1 gives the default alarm of a new database, kind 2
 * settles an alarm after it rang, was cancelled or was missed, kind 3 loads an ad once the ads SDK
 * is initialised.
 */
public final class AlarmStoreHelper {
    /**
     * Set once the ads SDK has been initialised (DeferredCall kind 19).
     */
    public static boolean adsInitialized;

    public final int kind;
    public final Context context;

    public AlarmStoreHelper(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * The default alarm (type -1): the ringtone, volume and vibration of the countdown timer. The
     * alarm list does not show it.
     */
    public final ArrayList defaultAlarms() {
        ArrayList alarms = new ArrayList();
        alarms.add(AlarmUtils.createDefaultRepeatAlarm(context));
        return alarms;
    }

    /**
     * A one-time alarm is over and is switched off (the home screen reloads its list when it comes
     * back to the front); a repeating alarm is set for its next day.
     */
    public final void settleAlarm(AlarmDatabase database, SavedState alarm) {
        if (alarm == null) {
            return;
        }
        // One true day is enough to mark the alarm as repeating; scheduleAlarm is then called with
        // false and the method returns, e.g. all days false except one still reschedules.
        for (boolean day : alarm.days) {
            if (day) {
                new AlarmHelper(4, context).scheduleAlarm(alarm, false);
                return;
            }
        }
        // Reached only when no day is set, so a one-time alarm is disabled by id and the home
        // screen is flagged to reload its list.
        database.setEnabled(alarm.id, false);
        HomeActivity.refreshPending = true;
    }

    public final void loadAdWhenReady(final AdLoader loader) {
        if (adsInitialized) {
            loader.loadAd();
            return;
        }
        // Each call creates a new single-thread executor to run DeferredCall kind 19, and shutdown
        // lets that queued task finish before the thread ends. If the package check in kind 19
        // fails, loadAd is never called.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new DeferredCall(19, this, new InitCallback() {
            @Override
            public void onInitialized() {
                loader.loadAd();
            }
        }));
        service.shutdown();
    }
}
