/*
 * Routes a Back press by the kind chosen at construction. Kinds 5, 7 and 8 reuse each screen's
 * click listener with a null view, kind 9 finishes the activity, and every other kind falls to the
 * empty default, so Back does nothing.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import app.alarm.events.SettingClickListener;
import app.alarm.events.StyleAlarmClickListener;
import app.alarm.events.ThemeClickListener;

import com.cytatia.app.alarm.activity.SettingActivity;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;

/**
 * The app's Back handler of several screens (its own class under a library-like name). Kinds 1
 * (ring screen) and 6 (splash) ignore Back; 5, 7 and 8 leave the settings, style and themes screens
 * the way their toolbar arrow does; 9 closes the screen.
 */
public final class y_2 extends OnBackPressedCallback {
    public final Object activity;
    public final int kind;

    public y_2(Object activity, int kind) {
        // Passing true enables the callback from construction, so it intercepts Back as soon as it
        // is registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 5:
                // A new kind-0 listener is built on every press and clicked with a null view, so
                // its onClick must not read the view.
                new SettingClickListener((SettingActivity) activity, 0).onClick(null);
                return;
            case 7:
                new StyleAlarmClickListener((StyleAlarmActivity) activity, 0).onClick(null);
                return;
            case 8:
                new ThemeClickListener((ThemesActivity) activity, 0).onClick(null);
                return;
            case 9:
                ((Activity) activity).finish();
                return;
            default:
        }
    }
}
