// Stand-in for a Firebase internal (component) (not served by any registry); only what the app calls.
package v7;

import android.content.Context;
import java.util.concurrent.Executor;

public class c_2 {
    public c_2(Context context, Object a, Object b, Object c, Executor executor) {}
}
