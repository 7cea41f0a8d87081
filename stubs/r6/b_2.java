// Stand-in for a datatransport internal (logging) (not served by any registry); only what the app calls.
package r6;

import android.util.Log;

public class b_2 {
    public static String n(String tag) {
        return "TRuntime." + tag;
    }

    public static void k(String tag, String message, Throwable error) {
        Log.e(n(tag), message, error);
    }

    public static void g(String tag, Object value, String format) {
        Log.d(n(tag), String.format(format, value));
    }
}
