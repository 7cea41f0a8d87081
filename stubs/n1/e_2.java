// Stand-in for a datatransport internal (clock) (not served by any registry); only what the app calls.
package n1;

public class e_2 {
    public e_2(int kind) {}
}
