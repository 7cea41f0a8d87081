/*
 * Wraps a platform InputConnection so content a keyboard commits is first offered to a
 * TaskDispatcher, and reaches the wrapped connection only if that listener declines it.
 */
package app.alarm.model;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {

    public final TaskDispatcher listener;

    /*
    //  Create InputConnection với onCommitContent Listener
    // */
    public ContentInputConnection(InputConnection inputConnection, TaskDispatcher listener) {
        // Passing false makes the wrapper immutable, so its target connection cannot be replaced
        // later.
        super(inputConnection, false);
        this.listener = listener;
    }

    /*
    // Override commitContent để chuyển nội dung từ bàn phím (API 25+) cho listener
    */
    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        c8.CommittedContent contentInfo = null;
        // Below API 25, or for null info, the listener receives null instead of wrapped content.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new c8.CommittedContent(new InputContentInfoImpl(inputContentInfo), 1);
        }
        // A true result consumes the commit; otherwise the wrapped connection handles it as usual.
        if (this.listener.onCommitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
