// Stand-in for an androidx.media internal (service connections) (not served by any registry); only what the app calls.
package androidx.media;

import android.os.IBinder;
import java.util.HashMap;
import java.util.Map;

public class MediaBrowserServiceCompat {
    public final Map<IBinder, a_2> b = new HashMap<>();

    public void b() {}
}
