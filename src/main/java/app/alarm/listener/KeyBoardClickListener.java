/*
 * Click handler for the clear and save keys of a KeyBoardView. Action 0 calls onClear and any
 * other value calls onSave. Nothing happens while the view has no keyListener.
 */
package app.alarm.listener;

import android.view.View;

import com.cytatia.app.alarm.view.KeyBoardView;

public final class KeyBoardClickListener implements View.OnClickListener {
    public final int action;
    public final KeyBoardView keyBoard;

    public KeyBoardClickListener(KeyBoardView keyBoard, int action) {
        this.action = action;
        this.keyBoard = keyBoard;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            // The listener is read at click time, so one set after construction is still used.
            KeyBoardActions actions = this.keyBoard.keyListener;
            if (actions != null) {
                actions.onSave();
            }
        } else {
            KeyBoardActions actions = this.keyBoard.keyListener;
            if (actions != null) {
                actions.onClear();
            }
        }

    }
}
