package app.alarm.events;

import android.content.Intent;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SplashActivity;

public final class SplashNavigator {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity a) {
        this.activity = a;
    }

    /**
     * Finishing the splash screen keeps Back from returning to it.
     */
    public void openHome() {
        SplashActivity this_ = this.activity;
        Intent intent = new Intent(this_, HomeActivity.class);
        this_.startActivity(intent);
        this_.finish();
    }
}
