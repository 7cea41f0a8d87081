// Stand-in for an androidx.media internal (connection record) (not served by any registry); only what the app calls.
package androidx.media;

import java.util.HashMap;

public class a_2 {
    public String a;
    public HashMap c = new HashMap();
}
