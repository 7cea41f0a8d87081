// Stand-in for a Firebase Crashlytics internal (IO helper) (not served by any registry); only what the app calls.
package d7;

import android.util.Log;
import java.io.Closeable;
import java.io.IOException;

public class f_2 {
    public static void b(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
