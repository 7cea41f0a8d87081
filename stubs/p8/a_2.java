// Stand-in for an OMID internal (switch map) (not served by any registry); only what the app calls.
package p8;

public class a_2 {
    public static final int[] a = new int[3];
}
