// Stand-in for a Firebase Analytics internal (network callback) (not served by any registry); only what the app calls.
package h5;

import java.util.Map;

public class g4 {
    public void A(String name, int status, Throwable error, byte[] body, Map headers) {}
}
