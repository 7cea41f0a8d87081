// Stand-in for an androidx.activity internal (Api33Impl) (not served by any registry); only what the app calls.
package androidx.activity;

public class i_2 {
    public static Object a(Object activity) {
        return null;
    }
}
