// Stand-in for a Firebase Crashlytics internal (settings cache file) (not served by any registry); only what the app calls.
package l7;

import java.io.File;

public class a_2 {
    public File a;
}
