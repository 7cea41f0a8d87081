// Stand-in for a Firebase Crashlytics internal (callable) (not served by any registry); only what the app calls.
package d7;

import java.util.concurrent.Callable;

public class n_2 implements Callable<Object> {
    public n_2(Object owner, int kind) {}

    @Override
    public Object call() {
        return null;
    }
}
