// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what PeriodicTicker uses.
package handlers;

public class TickSource {
    public TickSource(int kind) {
    }
}
