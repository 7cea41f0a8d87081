// Stand-in for a User Messaging Platform internal (device id) (not served by any registry); only what the app calls.
package consent;

import android.app.Application;

public class DeviceIds {
    public static String hashedId(Application application) {
        return "";
    }
}
