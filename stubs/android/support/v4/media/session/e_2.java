// Stand-in for an OMID internal (device type) (not served by any registry); only what the app calls.
package android.support.v4.media.session;

public class e_2 {
    public static int a;
}
