// Stand-in for a Firebase Crashlytics report model (not served); only what CrashReportAdapter uses.
package crashreport;

import java.nio.charset.Charset;

public class CrashReport {
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
