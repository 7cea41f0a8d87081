/*
 * Entry screen that only routes the user elsewhere and closes. onCreate makes the window
 * fullscreen without a title, then handleLaunch sets up AlarmTracker, initializes ads when
 * AdPolicy allows them, and either resends "startAlarm" to AlarmServiceMusic when its
 * serviceRunning flag is set or opens MainActivity or BamGioActivity according to the
 * "alarm_stopwhat" preference.
 */
package com.cytatia.app.alarm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

public class StartActivity extends AppCompatActivity {

    /**
     * Set once navigation has started, so onResume finishes the activity again if it comes back to
     * the front.
     */
    public boolean shouldFinish;
    public final Handler handler = new Handler();
    public final Runnable finishTask = this::finish;
    public static boolean navigated = false;

    public final void openNextScreen() {
        Intent nextScreenIntent;
        // The preference defaults to true, so MainActivity opens unless it was turned off.
        if (AppPrefs.getInstance(this).getBoolean("alarm_stopwhat", true)) {
            nextScreenIntent = new Intent(this, MainActivity.class);
        } else {
            nextScreenIntent = new Intent(this, BamGioActivity.class);
        }
        startActivity(nextScreenIntent);
        overridePendingTransition(R.anim.amin_in, R.anim.amin_out);
        finish();
        shouldFinish = true;
        navigated = true;
    }

    public final void handleLaunch() {
        AlarmTracker.init(this);
        if (AdPolicy.shouldShowAds(this)) {
            MobileAds.initialize(this);
        }
        if (AlarmServiceMusic.serviceRunning) {
            Intent vIntent = new Intent(this, AlarmServiceMusic.class);
            vIntent.putExtra("keyExtra", "startAlarm");
            // On O and later a foreground service must be started this way, and the service then
            // has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(vIntent);
            } else {
                this.startService(vIntent);
            }
            this.finish();
        } else {
            this.openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handleLaunch();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldFinish) {
            finish();
        }
    }
}
