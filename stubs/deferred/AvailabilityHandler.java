// Stand-in for a Firebase components internal (not served); only what CrashReportAdapter implements.
package deferred;

public interface AvailabilityHandler {
    void onAvailable(ValueProvider provider);
}
