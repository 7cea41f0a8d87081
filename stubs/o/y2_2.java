// Stand-in for a datatransport internal (scheduler) (not served by any registry); only what the app calls.
package o;

public class y2_2 {
    public void r(l3.j context, int attempt, boolean force) {}
}
