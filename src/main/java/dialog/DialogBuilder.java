/*
 * Collects the dialog's parts in public fields, which the caller sets before show. show builds an
 * AlertDialog, displays it and then wires both buttons to listener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;

/**
 * A dialog with an icon, a message, a cancel button and a confirm button (each with an icon and a
 * text). The buttons call the listener; the listener closes the dialog.
 */
public final class DialogBuilder {
    public final Activity activity;
    public int iconRes;
    public String message;
    public int cancelIconRes;
    public String cancelText;
    public int confirmIconRes;
    public String confirmText;
    /**
     * Must be set before a button is pressed; it receives the dialog so that it can dismiss it.
     */
    public DialogCallback listener;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog show() {
        // The dialog is not cancelable, so back presses and outside touches are ignored and only
        // the two buttons end it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .setCancelable(false)
                .create();
        dialog.show();
        // The buttons exist only after show, so their icons and listeners are set afterwards.
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.setCompoundDrawablesRelativeWithIntrinsicBounds(cancelIconRes, 0, 0, 0);
        // Replacing the click listener skips AlertDialog's automatic dismiss, which is why the
        // listener must close the dialog.
        cancel.setOnClickListener(v -> listener.onCancel(dialog));
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirm.setCompoundDrawablesRelativeWithIntrinsicBounds(confirmIconRes, 0, 0, 0);
        confirm.setOnClickListener(v -> listener.onConfirm(dialog));
        return dialog;
    }
}
