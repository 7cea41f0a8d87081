package webview.bridge;

import android.view.View;

/**
 * Abstract callbacks for a view being selected and for a reset.
 */
public abstract class ViewListener {

    public abstract void onViewSelected(View view);
    public abstract void onReset();
}
