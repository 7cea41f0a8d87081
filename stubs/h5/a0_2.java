// Stand-in for a Firebase Crashlytics internal (stack trimming and default settings) (not served by any registry); only what the app calls.
package h5;

import java.util.Arrays;
import org.json.JSONObject;

public class a0_2 implements m7.a_2, l7.c_2 {
    public a0_2(int kind) {}

    @Override
    public StackTraceElement[] b(StackTraceElement[] elements) {
        return elements.length <= 1024 ? elements : Arrays.copyOf(elements, 1024);
    }

    @Override
    public l7.b_2 c(v7.d_2 clock, JSONObject json) {
        return new l7.b_2();
    }
}
