// Stand-in for a Firebase Crashlytics internal (executors) (not served by any registry); only what the app calls.
package e7;

import java.util.concurrent.ExecutorService;

public class d_2 {
    public d_2 c;
    public ExecutorService a;
}
