/*
 * Listens for the end of the home screen's review flow; the task is never inspected, so success
 * and failure end alike.
 */
package common;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * End of the review flow started by the home screen; nothing is left to do.
 */
public final class CompletionListener implements OnCompleteListener {
    public final int kind;

    public CompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
    }
}
