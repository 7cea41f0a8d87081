// Stand-in for a Firebase Analytics internal (delayed retry) (not served by any registry); only what the app calls.
package h5;

public class e2_2 {
    public e2_2(o2_2 events, n1_2 service, int kind) {}

    public void b(long delayMs) {}
}
