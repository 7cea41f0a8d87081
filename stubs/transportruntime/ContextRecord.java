// Stand-in for the datatransport TransportContext (not served); only what CrashReportAdapter uses.
package transportruntime;

import transport.ContextBuilder;

public class ContextRecord {
    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
