// Stand-in for a Firebase Crashlytics internal (default settings transform) (not served by any registry); only what the app calls.
package h5;

import org.json.JSONObject;

public class z_2 implements l7.c_2 {
    public z_2(int kind) {}

    @Override
    public l7.b_2 c(v7.d_2 clock, JSONObject json) {
        return new l7.b_2();
    }
}
