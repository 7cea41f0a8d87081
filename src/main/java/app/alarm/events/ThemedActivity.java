/*
 * Base activity that applies the saved theme and draws edge to edge. onCreate sets the theme, lets
 * content run under transparent system bars, and sets lightStatusBar when the saved launch count
 * is 0. onStart then either picks bar icon colours from the theme colour or, when the flag is
 * false, passes the window to a navigation bar helper.
 */
package app.alarm.events;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.alarm.prefs.AlarmHelper;

public abstract class ThemedActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public Handler uiHandler;
    public ActivityTaskRunnable pendingTask;
    public boolean lightStatusBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AlarmHelper pref = AlarmHelper.getInstance(this);
        // setTheme has to come before super.onCreate so the theme is in place when the window and
        // views are built.
        setTheme(pref.getThemeResId());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // lightStatusBar is true only when getLaunchCount() returns DEFAULT_VALUE, which is 0.
        lightStatusBar = pref.getLaunchCount() == DEFAULT_VALUE;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lightStatusBar) {
            // A theme colour above 1 asks for dark icons on light bars, while 0 or 1 keeps light
            // icons.
            final boolean isLightBackground = AlarmHelper.getInstance(this).getThemeColor() > 1;

            var window = getWindow();
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            controller.setAppearanceLightStatusBars(isLightBackground);
            controller.setAppearanceLightNavigationBars(isLightBackground);
        } else {
            Window window = getWindow();
            // On Q and later the helper is called with the window. Earlier versions only set the
            // navigation bar colour to transparent again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                compat.ApiHelper.disableNavigationBarContrastEnforced(window);
            } else {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }
}
