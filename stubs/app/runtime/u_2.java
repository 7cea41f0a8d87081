// Stand-in for a Firebase internal under an app package (dead branch) (not served by any registry); only what the app calls.
package app.runtime;

import org.json.JSONObject;

public class u_2 {
    public u_2(Object owner, int kind) {}

    public Object get() {
        return null;
    }

    public l7.b_2 i(JSONObject json) {
        return new l7.b_2();
    }
}
