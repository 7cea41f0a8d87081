// Stand-in for an appcompat internal (StandardMenuPopup, not public); only what the app calls.
package popup;

import android.view.View;

import widget.PopupController;

public class AnchorPopup {
    public PopupController controller;
    public View anchorView;

    public boolean canShow() {
        return false;
    }

    public void dismiss() {}
}
