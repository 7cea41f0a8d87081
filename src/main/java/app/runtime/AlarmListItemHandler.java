/*
 * Implements several small callback interfaces in one class and holds only an owner and a kind;
 * each callback casts owner to the activity it works on. The dialog callbacks cancel the dialog
 * first. On confirm, kind 10 requests the notification permission and every other kind opens the
 * app's details page in settings. The keypad callbacks edit the answer field of MathSimpleActivity
 * and return the parsed answer as the activity result.
 */
package app.runtime;

import android.provider.Settings;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;

import com.cytatia.app.alarm.activity.MathSimpleActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;

import app.alarm.listener.AlarmListListener;
import app.alarm.listener.KeyBoardActions;
import app.alarm.listener.MiniGameListener;
import dialog.DialogCallback;

/**
 * Small callbacks that only hold their owner; kind picks the role: 6 the mini game's listener
 * (GameActivity), 8 the keypad of MathSimpleActivity, 9 the dialog after the storage permission was
 * refused (RingtoneActivity), 10 the notification permission dialog (StopWatchActivity), 14 the
 * holder of an AlarmListView for its rows; the home screen sets one as the list listener.
 */
public final class AlarmListItemHandler implements AlarmListListener, MiniGameListener, KeyBoardActions, DialogCallback {
    public final Object owner;
    public final int kind;

    public AlarmListItemHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 9 opens this app's details page, where the permission can be granted; kind 10 asks for
     * the notification permission.
     */
    @Override
    public final void onConfirm(Dialog dialog) {
        // The dialog is cancelled before either action, so it does not stay open behind the
        // settings page or the permission prompt.
        dialog.cancel();
        if (kind == 10) {
            ((StopWatchActivity) owner).permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            Activity activity = (Activity) owner;
            // The package URI built from getPackageName points the settings screen at this app.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            // NEW_TASK makes the settings screen start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCancel(Dialog dialog) {
        dialog.cancel();
    }

    /**
     * Replaces the selection with the digit and puts the caret after it.
     */
    @Override
    public final void onNumber(int number) {
        MathSimpleActivity activity = (MathSimpleActivity) owner;
        // With no selection, start equals end and replace simply inserts, e.g. text "12" with the
        // caret at 1 and 3 pressed gives "132" with the caret at 2.
        int selectionStart = activity.editMathResult.getSelectionStart();
        int selectionEnd = activity.editMathResult.getSelectionEnd();
        Editable text = activity.editMathResult.getText();
        if (text != null) {
            text.replace(selectionStart, selectionEnd, String.valueOf(number));
            // The caret goes one past the insertion point, capped at the field length so
            // setSelection always gets a valid index.
            activity.editMathResult.setSelection(Math.min(activity.editMathResult.length(), selectionStart + 1));
        } else {
            activity.editMathResult.setText(String.valueOf(number));
        }
    }

    /**
     * Deletes the character before the caret, or the last one when the caret is at 0.
     */
    @Override
    public final void onClear() {
        MathSimpleActivity activity = (MathSimpleActivity) owner;
        Editable text = activity.editMathResult.getText();
        if (text != null) {
            int selectionStart = activity.editMathResult.getSelectionStart();
            if (selectionStart > 0) {
                // e.g. "132" with the caret at 2 becomes "12" with the caret at 1.
                text.delete(selectionStart - 1, selectionStart);
                activity.editMathResult.setSelection(selectionStart - 1);
            } else if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        }
    }

    /**
     * Returns the typed answer as "key_result" (empty input gives 0) and closes the keypad.
     */
    @Override
    public final void onSave() {
        MathSimpleActivity activity = (MathSimpleActivity) owner;
        CharSequence text = activity.editMathResult.getText();
        // e.g. "42" gives 42; Integer.parseInt throws NumberFormatException for text that is not a
        // plain int, such as a lone "-" or a number beyond the int range.
        int answer = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.toString());
        // The result is set before finish, so the caller receives key_result.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_result", answer));
        activity.finish();
    }
}
