// Stand-in for a datatransport internal (clock) (not served by any registry); only what the app calls.
package n2;

public class f_2 {
    public f_2(int kind) {}
}
