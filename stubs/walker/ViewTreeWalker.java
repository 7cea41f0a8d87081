// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what PeriodicTicker uses.
package walker;

import android.os.Handler;

public class ViewTreeWalker {
    public static Handler handler;
    public static Runnable tickRunnable;

    public static void start() {
    }
}
