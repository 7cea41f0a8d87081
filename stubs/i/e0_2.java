// Stand-in for an appcompat internal (ToolbarActionBar) (not served by any registry); only what the app calls.
package i;

import android.view.Window;

public class e0_2 {
    public Window.Callback d;
    public d0_2 c;
    public d0_2 a;

    public boolean p() {
        return false;
    }
}
