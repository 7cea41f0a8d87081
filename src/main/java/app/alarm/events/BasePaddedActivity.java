/*
 * Adds two behaviours on top of the themed base. Unless lightStatusBar is set, each start posts an
 * ActionRunnable with code 27 to the main looper 100 ms later. setPadding colors a view according
 * to the launch count and attaches a window-insets listener to it.
 */
package app.alarm.events;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.alarm.prefs.AlarmHelper;
import app.reporting.CrashReportAdapter;
import tasks.ActionRunnable;

import com.cytatia.app.alarm.R;

import java.util.WeakHashMap;

public abstract class BasePaddedActivity extends ThemedActivity {

    @Override
    public void onStart() {
        super.onStart();

        if (lightStatusBar)
            return;
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new ActionRunnable(this, 27), 100L);
    }

    public void setPadding(View leftView) {
        AlarmHelper mgr = AlarmHelper.getInstance(this);
        int launchCount = mgr.getLaunchCount();

        int colorId = R.color.color_bg_ad_2;

        // Launch counts 1, 3, 4 and 6 each pick their own color. Any other count, such as 0, 2, 5
        // or anything above 6, uses color_bg_ad_2. Example: count 6 maps to color_bg_ad_5.
        switch (launchCount) {
            case 3:
                colorId = R.color.color_bg_ad_3;
                break;
            case 4:
                colorId = R.color.color_bg_ad_4;
                break;
            case 1:
                colorId = R.color.color_bg_ad_1;
                break;
            case 6:
                colorId = R.color.color_bg_ad_5;
                break;
            default:
                colorId = R.color.color_bg_ad_2;
                break;
        }
        leftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, colorId));

        CrashReportAdapter adapter = new CrashReportAdapter(3);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(leftView, adapter);
    }
}
