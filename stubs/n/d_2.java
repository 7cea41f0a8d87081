// Stand-in for an appcompat internal (CascadingMenuInfo) (not served by any registry); only what the app calls.
package n;

public class d_2 {
    public Object b;
}
