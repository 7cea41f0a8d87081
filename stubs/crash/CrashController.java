// Stand-in for a Firebase Crashlytics internal (controller) (not served by any registry); only what the app calls.
package crash;

import crashstore.SessionReportWriter;

public class CrashController {
    public CrashHandler crashHandler;
    public SessionReportWriter reportWriter;

    public void updateSession(String sessionId, Boolean value) {}

    public String currentSessionId() {
        return null;
    }
}
