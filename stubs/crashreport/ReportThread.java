// Stand-in for a Firebase Crashlytics report model (not served); only what CrashReportAdapter uses.
package crashreport;

import java.util.List;

public class ReportThread {
    public ReportThread(String name, int importance, List frames) {
    }
}
