// Stand-in for a datatransport internal (metrics) (not served by any registry); only what the app calls.
package o3;

public class a_2 {
    public static int e;
}
