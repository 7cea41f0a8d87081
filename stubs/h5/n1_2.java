// Stand-in for a Firebase Analytics internal (service hub) (not served by any registry); only what the app calls.
package h5;

public class n1_2 {
    public d0_2 d;
    public b1_2 e;
    public t0_2 f;
    public v4.b_2 k;
    public o2_2 m;

    public static void j(Object part) {}

    public static void k(Object part) {}

    public static void l(Object part) {}

    public n1_2 q() {
        return this;
    }

    public String o() {
        return null;
    }

    public void n() {}

    public boolean f() {
        return false;
    }
}
