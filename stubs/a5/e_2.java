// Stand-in for a datatransport internal (backend request) (not served by any registry); only what the app calls.
package a5;

import android.content.Context;

public class e_2 {
    public Object b;
    public Object c;
    public Object d;

    public e_2(Context context, Object b, Object c, int kind) {
        this.b = b;
        this.c = c;
    }
}
