// Stand-in for a Firebase Crashlytics internal (not served); only what CrashReportAdapter implements.
package taskcallbacks;

public interface FailureCallback {
    void onFailure(Exception e);
}
