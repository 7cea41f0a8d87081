// Stand-in for a Firebase Analytics internal (host) (not served by any registry); only what the app calls.
package analytics;

public class MeasurementHost {
    public Logger logger;
    public MeasurementUtils utils;

    public static void checkLogger(Logger logger) {}

    public static void checkUtils(MeasurementUtils utils) {}
}
