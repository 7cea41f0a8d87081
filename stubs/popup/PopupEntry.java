// Stand-in for an appcompat internal (CascadingMenuPopup.CascadingMenuInfo, not public); only what the app calls.
package popup;

import widget.PopupController;

public class PopupEntry {
    public PopupController controller;
}
