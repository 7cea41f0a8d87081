// Stand-in for a datatransport internal (log response) (not served by any registry); only what the app calls.
package k3;

import java.io.BufferedReader;

public class u_2 {
    public long a;

    public static u_2 a(BufferedReader reader) {
        return new u_2();
    }
}
