// Stand-in for a Firebase Analytics internal (event logger) (not served by any registry); only what the app calls.
package h5;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collection;

public class o2_2 {
    public Object a;
    public boolean i;
    public boolean n;
    public int j;
    public e2_2 k;

    public void i() {}

    public Collection<Object> G() {
        return new ArrayList<>();
    }

    public void H() {}

    public void n(String origin, String name, Bundle params, boolean a, boolean b, long time) {}

    public void t(long time, Object value, String origin, String name) {}

    public void q(long time, Bundle params, String origin, String name) {}
}
