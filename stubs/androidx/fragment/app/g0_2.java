// Stand-in for a fragment internal (FragmentManager state saving; not public in the served fragment) (not served by any registry); only what the app calls.
package androidx.fragment.app;

import android.os.Bundle;

public class g0_2 {
    public Bundle S() {
        return new Bundle();
    }
}
