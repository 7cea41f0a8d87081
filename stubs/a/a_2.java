// Stand-in for an OMID internal (not served by any registry); only what the app calls.
package a;

import android.app.UiModeManager;

public class a_2 {
    public static UiModeManager d;
}
