// Stand-in for an appcompat internal (MenuPopupWindow / ListPopupWindow state, not public); only what the app calls.
package widget;

public class PopupController {
    public boolean showing;

    public boolean canShow() {
        return false;
    }

    public void show() {}
}
