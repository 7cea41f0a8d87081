/*
 * Alarm-button listener for GameActivity that dispatches on a per-instance mode and acts on the
 * activity's mini game view.
 */
package app.alarm.events;

import app.alarm.listener.ButtonAlarmListener;

import com.cytatia.app.alarm.activity.GameActivity;

/**
 * Same mapping as GameClickListener, except that mode 0 also mutes the game view.
 */
public final class GameDialogListener implements ButtonAlarmListener {
    public final int mode;
    public final GameActivity activity;

    public GameDialogListener(GameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onButtonClick() {
        GameActivity gameActivity = this.activity;
        switch (mode) {
            case 0: {
                // Mute is set before snooze runs, and nothing in this listener unmutes the view.
                gameActivity.miniGameView.setMute(true);
                gameActivity.snooze();
                break;
            }
            case 1: {
                gameActivity.miniGameView.selectFood(0);
                break;
            }
            case 2: {
                gameActivity.miniGameView.selectFood(1);
                break;
            }
            default: {
                gameActivity.miniGameView.selectFood(2);
                break;
            }
        }
    }
}
