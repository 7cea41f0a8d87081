/*
 * Handles one broadcast by kind. Kind 10 reports a confirmed purchase to the listener held by its
 * AlarmHelper owner. Every other kind casts owner to BaseClockActivity and asks it to update its
 * time and content.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.events.BaseClockActivity;
import app.alarm.prefs.AlarmHelper;

/**
 * Kind 8: registered by the clock screens for "com.cytatia.app.alarm.ACTIVITY_ALARM", sent when a
 * ringing alarm ends; the screen reacts (a ring screen closes, the home screen reloads its alarms).
 * Kind 10: registered for "library.action.update.PREMIUM" while the premium screen is open; its
 * owner is the premium AlarmHelper whose primary is the listener of the purchase.
 */
public final class PremiumReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public PremiumReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 10) {
            ((h9.z_2) ((AlarmHelper) owner).primary).applyConfirmed(true);
            // Unregisters itself on the first delivery, so the purchase is reported only once.
            context.unregisterReceiver(this);
            return;
        }
        // Every kind but 10 lands here, so for those kinds owner must be a BaseClockActivity.
        BaseClockActivity activity = (BaseClockActivity) owner;
        activity.onTimeChanged();
        activity.onRefreshContent();
    }
}
