package app.actions;

import android.content.Intent;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;

import app.ads.AdCallback;

/**
 * After the interstitial flow on the home screen, opens the stopwatch screen: code 0 keeps the
 * saved mode, 2 opens the countdown timer and any other code the stopwatch.
 */
public final class PermissionRequest implements AdCallback {
    public final HomeActivity activity;
    public final int code;

    public PermissionRequest(HomeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onAdFlowDone() {
        Intent intent = new Intent(activity, StopWatchActivity.class);
        intent.putExtra("key_type_stopwatch", code);
        activity.startActivity(intent);
    }
}
