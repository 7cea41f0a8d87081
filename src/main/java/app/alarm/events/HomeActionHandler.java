package app.alarm.events;

import android.content.Intent;

import app.actions.PermissionRequest;
import app.ads.AlarmUtils;
import app.ads.InterstitialAdManager;
import app.alarm.listener.AlarmClickListener;
import app.alarm.listener.ButtonAlarmListener;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SettingActivity;

public final class HomeActionHandler implements ButtonAlarmListener, AlarmClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeActionHandler(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        // Mode 0 opens settings and mode 1 shows the interstitial with PermissionRequest stopwatchType 0.
        // Mode 2 creates a type 0 default alarm, and mode 3 or any other value creates type 1.
        // HomeClickListener pairs modes with these types the opposite way.
        switch (mode) {
            case 0:
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.activityLauncher.launch(intent);
                break;
            case 1:
                InterstitialAdManager.getInstance(activity).showAd(activity, new PermissionRequest(activity, 0));
                break;
            case 2:
                activity.openAlarmEditor(AlarmUtils.createDefaultAlarm(0, activity));
                break;
            case 3:
            default:
                activity.openAlarmEditor(AlarmUtils.createDefaultAlarm(1, activity));
                break;
        }
    }
}
