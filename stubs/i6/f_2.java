// Stand-in for a Firebase internal (context holder) (not served by any registry); only what the app calls.
package i6;

public class f_2 {
    public Object a;
}
