// Stand-in for a Firebase Analytics internal (config flag and its store) (not served by any registry); only what the app calls.
package h5;

public class d0_2 {
    public static final d0_2 T0 = new d0_2(false);
    public static final d0_2 w0 = new d0_2(0);

    private final Object value;

    public d0_2(Object value) {
        this.value = value;
    }

    public Object a(Object ignored) {
        return value;
    }

    public boolean s(Object ignored, d0_2 flag) {
        return (Boolean) flag.a(null);
    }
}
