// Stand-in for a Firebase Analytics internal (logger); messages go to the log (not served by any registry); only what the app calls.
package h5;

import android.util.Log;

public class t0_2 {
    public t0_2 i;
    public t0_2 f;
    public t0_2 n;

    public static Object q(Object value) {
        return value;
    }

    public void b(String message) {
        Log.d("FA", message);
    }

    public void c(long value, String message) {
        Log.d("FA", message + " " + value);
    }

    public void d(Object a, Object b, String message) {
        Log.d("FA", message + " " + a + " " + b);
    }

    public void e(String message, Object a, Object b, Object c) {
        Log.d("FA", message + " " + a + " " + b + " " + c);
    }
}
