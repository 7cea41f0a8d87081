// Stand-in for a Firebase concurrent internal (thread factory) (not served by any registry); only what the app calls.
package executors;

import android.os.StrictMode;

public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
