// Stand-in for an appcompat internal (CascadingMenuPopup, not public); only what the app calls.
package popup;

import android.view.View;

import java.util.ArrayList;

public class ListPopup {
    public final ArrayList entries = new ArrayList();
    public View anchorView;

    public boolean canShow() {
        return false;
    }

    public void dismiss() {}
}
