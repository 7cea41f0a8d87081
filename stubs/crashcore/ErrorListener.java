// Stand-in for a Firebase Crashlytics internal (not served); only what CrashReportAdapter implements.
package crashcore;

public interface ErrorListener {
    void onError(Exception e);
}
