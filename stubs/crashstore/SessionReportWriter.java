// Stand-in for a Firebase Crashlytics internal (report writer); nothing is written (not served by any registry); only what the app calls.
package crashstore;

import crashmodel.EventMetadata;

public class SessionReportWriter {
    public void persistEvent(Throwable error, Thread thread, String type, EventMetadata event, boolean fatal) {}
}
