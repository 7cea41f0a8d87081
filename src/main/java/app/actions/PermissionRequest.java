/*
 * Opens the stopwatch screen from the home screen once the ad flow reports it is done, passing
 * stopwatchType as the extra key_type_stopwatch. The screen is launched whatever the outcome of
 * the ad.
 */
package app.actions;

import android.content.Intent;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;

import app.ads.AdCallback;

/**
 * After the interstitial flow on the home screen, opens the stopwatch screen: stopwatchType 0 keeps the
 * saved mode, 2 opens the countdown timer and any other value the stopwatch.
 */
public final class PermissionRequest implements AdCallback {
    public final HomeActivity activity;
    public final int stopwatchType;

    /**
     * The activity both builds the Intent and starts it, so it must still be usable when the
     * callback fires.
     */
    public PermissionRequest(HomeActivity activity, int stopwatchType) {
        this.activity = activity;
        this.stopwatchType = stopwatchType;
    }

    @Override
    public void onAdFlowDone() {
        Intent intent = new Intent(activity, StopWatchActivity.class);
        intent.putExtra("key_type_stopwatch", stopwatchType);
        activity.startActivity(intent);
    }
}
