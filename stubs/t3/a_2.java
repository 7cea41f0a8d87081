// Stand-in for a datatransport internal (critical section) (not served by any registry); only what the app calls.
package t3;

public interface a_2 {
    Object execute();
}
