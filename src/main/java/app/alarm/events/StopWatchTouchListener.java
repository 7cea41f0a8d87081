/*
 * Touch handler for stopwatch buttons that acts on press rather than release. Mode 0 toggles
 * start/stop and any other mode records a lap, both on ACTION_DOWN. The pressed state is set by
 * hand because the listener consumes every event.
 */
package app.alarm.events;

import android.view.MotionEvent;
import android.view.View;

import com.cytatia.app.alarm.activity.StopWatchActivity;

public final class StopWatchTouchListener implements View.OnTouchListener {
    public final int mode;
    public final StopWatchActivity activity;

    public StopWatchTouchListener(StopWatchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.toggleStartStop();
                        view.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL clears the pressed state too, so the button does not stay
                        // highlighted when the gesture is taken away.
                        view.setPressed(false);
                        break;
                }
                // Returning true for every action keeps the gesture here, so the view's own touch
                // and click handling never runs.
                return true;
            default:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.recordLap();
                        view.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        break;
                }
                return true;
        }
    }
}
