// Stand-in for Firebase Crashlytics (FirebaseCrashlytics); recorded exceptions go to the log (not served by any registry); only what the app calls.
package crash;

import android.util.Log;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * FirebaseCrashlytics instead keeps this as a non-fatal report to upload.
     */
    public void recordException(Throwable error) {
        Log.w("CrashReporter", "recorded exception", error);
    }

    public void report(Throwable error) {
        recordException(error);
    }

    public void log(Throwable error) {
        recordException(error);
    }
}
