// Stand-in for a datatransport internal (backend) (not served by any registry); only what the app calls.
package m3;

import android.content.Context;

public class d_2 {
    public d_2(Context context, a5.e_2 request) {}
}
