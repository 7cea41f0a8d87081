/*
 * Routes a click on a HomeActivity view to one of four actions, chosen by the mode fixed at
 * construction. Those actions are an interstitial ad that carries a PermissionRequest, opening the
 * alarm editor with a fresh default alarm of type 1 or 0, or launching settings through the
 * activity's activityLauncher.
 */
package app.alarm.events;

import android.content.Intent;
import android.view.View;

import app.actions.PermissionRequest;
import app.ads.AlarmUtils;
import app.ads.InterstitialAdManager;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SettingActivity;

// HomeActivity click listeners
public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and any value above 3 both go through the interstitial ad manager. They differ
        // only in the PermissionRequest stopwatchType, 1 or 2.
        switch (mode) {
            case 0:
                InterstitialAdManager.getInstance(activity).showAd(activity, new PermissionRequest(activity, 1));
                break;
            // Mode 1 builds a type 1 default alarm and mode 2 a type 0 one. Each alarm goes
            // straight from AlarmUtils into openAlarmEditor.
            case 1:
                activity.openAlarmEditor(AlarmUtils.createDefaultAlarm(1, activity));
                break;
            case 2:
                activity.openAlarmEditor(AlarmUtils.createDefaultAlarm(0, activity));
                break;
            case 3:
                // Open settings button
                Intent intent = new Intent(activity, SettingActivity.class);
                // Goes through the activity's activityLauncher rather than startActivity, the same
                // field HomeActionHandler uses for settings and ThemeCheckBoxClickListener uses
                // for themes.
                activity.activityLauncher.launch(intent);
                break;
            default:
                InterstitialAdManager.getInstance(activity).showAd(activity, new PermissionRequest(activity, 2));
                break;
        }
    }
}
