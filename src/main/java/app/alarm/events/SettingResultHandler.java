/*
 * Receives results for SettingActivity: activity results from location permission requests and,
 * through applyConfirmed, the outcome of the premium flow that the settings click listener starts.
 * The mode passed at construction picks the behaviour. Mode 0 requests location again
 * unconditionally, while other modes check the location permissions first and show an explanatory
 * dialog if neither is held.
 */
package app.alarm.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SettingActivity;

import dialog.DialogBuilder;
import app.alarm.prefs.AlarmHelper;

public final class SettingResultHandler implements ActivityResultCallback, h9.z_2 {

    public final int mode;
    public final SettingActivity activity;

    public SettingResultHandler(SettingActivity settingActivity, int mode) {
        this.mode = mode;
        this.activity = settingActivity;
    }

    /**
     * Does nothing when purchased is false; when true, it stores "ok_qc" as true, hides the
     * premium row and refreshes the version text.
     */
    public void applyConfirmed(boolean purchased) {
        int i = SettingActivity.DEFAULT_INDEX;
        SettingActivity activity = this.activity;
        activity.getClass();
        if (purchased) {
            AlarmHelper.getInstance(activity).saveBoolean("ok_qc", true);
            activity.premiumLine.setVisibility(View.GONE);
            activity.updateAppVersion();
        }
    }

    @Override
    public void onActivityResult(Object result) {
        int mode = this.mode;
        SettingActivity activity = this.activity;
        // Mode 0 ignores the result; every other mode, including mode 2 used for the premium flow,
        // takes the default branch.
        switch (mode) {
            case 0: {
                activity.requestLocation();
                return;
            }
            default: {
                Boolean granted = (Boolean) result;
                // Either fine or coarse location is enough to go on and request the location.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    activity.requestLocation();
                    return;
                }
                // With neither permission held, shows a dialog with the location permission
                // message, a cancel button and an allow-access button; clicks go to
                // LocationPermissionListener mode 1.
                DialogBuilder builder = new DialogBuilder(activity);
                builder.iconRes = R.drawable.icon_gps;
                builder.message = activity.getString(R.string.permission_location);
                String cancelText = activity.getString(R.string.cancel);
                builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
                builder.cancelText = cancelText;
                String allowText = activity.getString(R.string.allow_access);
                builder.confirmIconRes = R.drawable.ic_buttom_permission;
                builder.confirmText = allowText;
                builder.listener = new LocationPermissionListener(activity, 1);
                builder.show();
                return;
            }
        }
    }
}
