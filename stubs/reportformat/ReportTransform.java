// Stand-in for a Firebase Crashlytics report transform (not served); only what CrashReportAdapter uses.
package reportformat;

public class ReportTransform {
    public static final ReportTransform DEFAULT = new ReportTransform();
}
