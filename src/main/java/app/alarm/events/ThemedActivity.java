package app.alarm.events;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import p2.e_2;
import v0.c2_2;
import v0.d2_2;

import app.alarm.prefs.AlarmPreferences;

/**
 * Base for themed screens. lightStatusBar is true only when the launch count is 0, and other
 * screens read it to choose between display variants.
 */
public abstract class ThemedActivity extends i.g_2 {
    public static final int DEFAULT_VALUE = 0;
    public Handler uiHandler;
    public ActivityTaskRunnable pendingTask;
    public boolean lightStatusBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AlarmPreferences pref = AlarmPreferences.getInstance(this);
        // The theme is set before super.onCreate, so the window and views are created with it.
        setTheme(pref.getThemeResId());
        androidx.activity.s_2.a(this);
        lightStatusBar = pref.getLaunchCount() == DEFAULT_VALUE;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lightStatusBar) {
            // Theme colors above 1 pass true to both controller calls below.
            final boolean isLightBackground = AlarmPreferences.getInstance(this).getThemeColor() > 1;

            var window = getWindow();
            View decorView = window.getDecorView();
            var windowinsets = new e_2(decorView);
            c2_2 controller;
            // API 30 and later wrap the window's own insets controller. API 26 to 29 and older
            // versions use different controller classes.
            if (Build.VERSION.SDK_INT >= 30) {
                controller = new c2_2(window.getInsetsController(), windowinsets);
                controller.b = window;
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    controller = new d2_2(window, windowinsets);
                } else {
                    controller = new c2_2(window, windowinsets);
                }
            }
            controller.n(isLightBackground);
            controller.m(isLightBackground);
        } else {
            Window window = getWindow();
            // API 29 (Q) and later use a helper. Older versions only make the navigation bar
            // transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                d3.a_2.n(window);
            } else {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }
}
