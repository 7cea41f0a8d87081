/*
 * Opens HomeActivity from the splash screen and finishes the splash, so back does not return to
 * it.
 */
package app.alarm.events;

import android.content.Intent;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SplashActivity;

public final class SplashNavigator {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    public void openHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
