// Stand-in for an appcompat internal (AppCompatSpinner with its non-public popup members); only what the app calls.
package widget;

import android.content.Context;
import android.view.View;

public class SpinnerView extends View {
    public PopupPresenter popupHelper;

    public SpinnerView(Context context) {
        super(context);
    }

    public PopupController getInternalPopup() {
        return null;
    }
}
