/*
 * Runs one of several small jobs on its target, chosen by kind, so that all of them can share one
 * Runnable type. The target is cast to whatever type the chosen job needs, so a target of another
 * type throws ClassCastException. Kind 4 reads the database on the thread that runs it and sends
 * the result to the main looper. The other kinds work directly on views or activities, and any
 * kind that is not listed ends up in the default branch.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.core.view.ViewCompat;

import com.cytatia.app.alarm.view.AlarmListView;
import com.cytatia.app.alarm.view.IconAlarmDefaultAnimation;

import java.util.ArrayList;

import app.ads.AlarmDatabase;
import app.alarm.events.BaseClockActivity;
import app.alarm.events.BasePaddedActivity;
import core.InitCallback;

/**
 * One Runnable for several small jobs; kind picks the job: 4 loads the alarms of an AlarmListView
 * off the UI thread, 5 is one frame of the highlight animation of an alarm icon, 22 runs the
 * callback of the ads initialisation, 26 is one tick of the clock screen, 27 asks the padded
 * screen to apply the window insets again once it is shown.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                AlarmListView view = (AlarmListView) target;
                AlarmDatabase database = AlarmDatabase.getInstance(view.getContext());
                ArrayList list = database.getAllAlarms();
                // The database is closed right after the read and before the list is handed on, so
                // no connection stays open on this thread.
                database.close();
                // The list returns through the main looper because the view must be changed on the
                // UI thread; DeferredCall of kind 28 carries the view and the list.
                new Handler(Looper.getMainLooper()).post(new androidx.activity.DeferredCall(28, view, list));
                return;
            }
            case 5: {
                // A little shake of the icon, ended by stopped (set again on detach).
                IconAlarmDefaultAnimation icon = (IconAlarmDefaultAnimation) target;
                // Frames 1 to 12 swing between 12 degrees on odd frames and -12 on even frames.
                // The run after frame 12, or any run after stopped is set, puts the icon upright
                // and resets frameIndex to 0 for the next shake. The 12 reposts take about 720 ms
                // when fast is set and 1200 ms otherwise.
                if (icon.stopped || icon.frameIndex >= 12) {
                    icon.frameIndex = 0;
                    icon.setRotation(0F);
                    return;
                }
                icon.frameIndex++;
                icon.setRotation(icon.frameIndex % 2 == 0 ? -12F : 12F);
                icon.postDelayed(this, icon.fast ? 60L : 100L);
                return;
            }
            case 22:
                ((InitCallback) target).onInitialized();
                return;
            case 26:
                ((BaseClockActivity) target).updateClock();
                return;
            default:
                BasePaddedActivity activity = (BasePaddedActivity) target;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    ViewCompat.requestApplyInsets(activity.getWindow().getDecorView());
                }
        }
    }
}
