// Stand-in for a Firebase Crashlytics internal (crash handler) (not served by any registry); only what the app calls.
package crash;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler {
    public final AtomicBoolean handlingCrash = new AtomicBoolean();
}
