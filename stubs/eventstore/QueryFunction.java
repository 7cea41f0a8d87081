// Stand-in for a datatransport event-store function (not served); only what CrashReportAdapter implements.
package eventstore;

public interface QueryFunction {
    Object apply(Object value);
}
