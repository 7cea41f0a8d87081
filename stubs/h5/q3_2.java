// Stand-in for a Firebase Analytics internal (session tracker) (not served by any registry); only what the app calls.
package h5;

public class q3_2 {
    public Object a;

    public void i() {}

    public void m() {}
}
