/*
 * Receives an activity result for a launcher registered by kind; the result is ignored, so a
 * granted and a denied permission lead to the same state.
 */
package result;

import androidx.activity.result.ActivityResultCallback;

/**
 * Kind 21: the answer to the notification permission request of StopWatchActivity; the screen
 * works either way, so nothing follows from it.
 */
public final class ResultCallbacks implements ActivityResultCallback {
    public final int kind;

    public ResultCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
    }
}
