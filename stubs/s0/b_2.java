// Stand-in for a datatransport internal (encoder holder) (not served by any registry); only what the app calls.
package s0;

public class b_2 {
    public Object a;
}
