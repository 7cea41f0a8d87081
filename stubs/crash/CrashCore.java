// Stand-in for a Firebase Crashlytics internal (core) (not served by any registry); only what the app calls.
package crash;

public class CrashCore {
    public CrashController crashController;
}
