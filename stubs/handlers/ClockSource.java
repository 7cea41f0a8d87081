// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what PeriodicTicker uses.
package handlers;

public class ClockSource {
    public ClockSource(int kind) {
    }
}
