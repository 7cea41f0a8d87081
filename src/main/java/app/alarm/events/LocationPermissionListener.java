/*
 * Dialog callback for SettingActivity's location prompts. Mode 0 is the location-services prompt:
 * confirming closes the dialog and opens system location settings through activityLauncher. Any
 * other mode requests fine or coarse location again when Android still offers a rationale, and
 * otherwise opens this app's details page in system settings. Cancelling just cancels the dialog
 * in every mode.
 */
package app.alarm.events;

import android.Manifest;
import android.provider.Settings;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import dialog.DialogCallback;

import com.cytatia.app.alarm.activity.SettingActivity;

public final class LocationPermissionListener implements DialogCallback {
    public final int mode;
    public final SettingActivity activity;

    public LocationPermissionListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCancel(Dialog dialog) {
        switch (mode) {
            case 0: {
                dialog.cancel();
                break;
            }
            default: {
                dialog.cancel();
            }
        }
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        Intent detailsIntent;
        SettingActivity activity = this.activity;
        switch (mode) {
            case 0: {
                dialog.cancel();
                Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.activityLauncher.launch(locationSettings);
                break;
            }
            default: {
                ActivityResultLauncher launcher = activity.locationPermissionLauncher;
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a permanent denial. In that case the code falls back to the app details
                // screen, where the permission can be granted by hand.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else {
                        detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                        // NEW_TASK starts the settings screen as its own task.
                        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(detailsIntent);
                    }
                    break;
                }
                break;
            }
        }
    }
}
