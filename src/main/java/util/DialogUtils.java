/*
 * Static helpers for activities: one builds and shows the notification-permission dialog, and the
 * other starts a pending screen.
 */
package util;

import android.app.Activity;
import android.content.Intent;

import com.cytatia.app.alarm.R;

import dialog.DialogBuilder;
import dialog.DialogCallback;

public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Asks for the notification permission; the callback requests it or closes the dialog.
     */
    public static void showPermissionDialog(Activity activity, DialogCallback callback) {
        // Every field of the builder is set before show is called.
        DialogBuilder builder = new DialogBuilder(activity);
        builder.iconRes = R.drawable.icon_notification;
        builder.message = activity.getString(R.string.permission_notification);
        builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
        builder.cancelText = activity.getString(R.string.cancel);
        builder.confirmIconRes = R.drawable.ic_buttom_permission;
        builder.confirmText = activity.getString(R.string.allow_access);
        // The button actions are decided entirely by the caller's callback; this method returns
        // and keeps nothing.
        builder.listener = callback;
        builder.show();
    }

    /**
     * Opens the screen the pending action names, if there is one.
     */
    public static void launch(Activity activity, Intent pendingAction) {
        // A null intent does nothing, so callers may pass an intent that was never set.
        if (pendingAction != null) {
            activity.startActivity(pendingAction);
        }
    }
}
