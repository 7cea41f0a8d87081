// Stand-in for an appcompat internal (AppCompatSpinner drop-down popup, not public); only what the app calls.
package widget;

import android.graphics.Rect;
import android.view.View;

public class PopupPresenter {
    public View anchor;
    public final Rect visibleRect = new Rect();

    public void updatePosition() {}

    public void updateLayout(int textDirection, int textAlignment) {}

    public void show() {}

    public void dismiss() {}
}
