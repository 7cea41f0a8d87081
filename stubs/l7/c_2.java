// Stand-in for a Firebase Crashlytics internal (settings transform) (not served by any registry); only what the app calls.
package l7;

import org.json.JSONObject;

public interface c_2 {
    b_2 c(v7.d_2 clock, JSONObject json);
}
