/*
 * Two static wrappers for Activity methods added in API 27; callers check the SDK level before
 * calling them.
 */
package screen;

import android.app.Activity;

/**
 * Shows a ringing screen over the lock screen and turns the screen on (API 27 and later).
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void wakeScreen(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
