// Stand-in for a Firebase Crashlytics internal (component proxy) (not served by any registry); only what the app calls.
package a7;

import java.util.concurrent.atomic.AtomicReference;

public class b_2 {
    public final AtomicReference b = new AtomicReference();
}
