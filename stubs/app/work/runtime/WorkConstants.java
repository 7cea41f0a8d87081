// Stand-in for a WorkManager internal (constants) (not served by any registry); only what the app calls.
package app.work.runtime;

public final class WorkConstants {
    public static final byte[] BYTES = new byte[0];
}
