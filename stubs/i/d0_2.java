// Stand-in for an appcompat internal (ToolbarActionBar menu callback) (not served by any registry); only what the app calls.
package i;

public class d0_2 {
    public e0_2 a;
}
