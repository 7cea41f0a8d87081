// Stand-in for an OMID internal (ordinal index) (not served by any registry); only what the app calls.
package z;

public class e_2 {
    public static int c(int value) {
        return value - 1;
    }
}
