// Stand-in for a Firebase Analytics internal (consent status parser) (not served by any registry); only what the app calls.
package h5;

public class z1_2 {
    public static w1_2 e(char c) {
        return w1_2.UNINITIALIZED;
    }
}
