// Stand-in for an IAB Open Measurement (OMID) internal (not served by any registry); only what VisibilityTracker uses.
package common;

public class TimeSource {
    public TimeSource(int kind) {
    }
}
