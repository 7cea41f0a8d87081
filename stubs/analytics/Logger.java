// Stand-in for a Firebase Analytics internal (logger); messages go to the log (not served by any registry); only what the app calls.
package analytics;

import android.util.Log;

public class Logger {
    public final Logger error = this;

    public void logPair(Object a, Object b, String message) {
        Log.e("FA", message + " " + a + " " + b);
    }

    public void logTriple(String message, Object a, Object b, Object c) {
        Log.e("FA", message + " " + a + " " + b + " " + c);
    }
}
