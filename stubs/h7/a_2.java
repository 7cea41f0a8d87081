// Stand-in for a datatransport internal (function) (not served by any registry); only what the app calls.
package h7;

public class a_2 {
    public a_2(int kind) {}
}
