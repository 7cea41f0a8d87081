/*
 * Receives a press of either DialogBuilder button along with the dialog, so the handler can
 * dismiss it.
 */
package dialog;

import android.app.Dialog;

/**
 * The two buttons of a DialogBuilder dialog.
 */
public interface DialogCallback {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
