// Stand-in for a User Messaging Platform internal (store) (not served by any registry); only what the app calls.
package consent;

import android.content.SharedPreferences;

public class ConsentStore {
    public SharedPreferences preferences;
}
