// Stand-in for a Play Core review internal (result receiver of the review dialog) (not served by any registry); only what the app calls.
package tasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultReceiver extends ResultReceiver {
    private final TaskCompletionSource source;

    public TaskResultReceiver(Handler handler, TaskCompletionSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(null);
    }
}
