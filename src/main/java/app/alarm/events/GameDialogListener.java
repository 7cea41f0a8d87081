package app.alarm.events;

import app.alarm.listener.ButtonAlarmListener;

import com.cytatia.app.alarm.activity.GameActivity;

/**
 * Same mapping as GameClickListener, except that mode 0 mutes the game view before finishing.
 */
public final class GameDialogListener implements ButtonAlarmListener {
    public final int mode;
    public final GameActivity activity;

    public GameDialogListener(GameActivity activity, int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void onDialogAction() {
        int n = this.mode;
        GameActivity gameActivity = this.activity;
        switch (n) {
            case 0: {
                gameActivity.miniGameView.setMute(true);
                gameActivity.finishGame();
                break;
            }
            case 1: {
                gameActivity.miniGameView.pressButton(0);
                break;
            }
            case 2: {
                gameActivity.miniGameView.pressButton(1);
                break;
            }
            default: {
                gameActivity.miniGameView.pressButton(2);
                break;
            }
        }
    }
}
