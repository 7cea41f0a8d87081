/*
 * Click handler whose action is chosen by a mode fixed at construction: it either snoozes the
 * GameActivity or picks one of the mini game's three choices.
 */
package app.alarm.events;

import android.view.View;

import com.cytatia.app.alarm.activity.GameActivity;

/**
 * Mode 0 mutes the alarm for a minute. Modes 1 and 2 press buttons 0 and 1, and any other mode
 * presses button 2.
 */
public final class GameClickListener implements View.OnClickListener {
    public final int mode;
    public final GameActivity activity;

    public GameClickListener(GameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GameActivity gameActivity = this.activity;
        switch (mode) {
            case 0: {
                gameActivity.snooze();
                break;
            }
            case 1: {
                // selectFood takes a 0-based index, so mode 1 selects 0 and mode 2 selects 1,
                // while mode 3 and above all select 2.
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
