// Stand-in for a Firebase encoders internal (config) (not served by any registry); only what the app calls.
package s7;

public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public boolean d;
}
