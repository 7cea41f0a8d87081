// Stand-in for a Firebase Crashlytics report model (not served); only what CrashReportAdapter uses.
package crashreport;

public class ReportBinaryImage {
    public ReportBinaryImage(long baseAddress, long size, String name, String uuid) {
    }
}
