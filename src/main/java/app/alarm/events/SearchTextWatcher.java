/*
 * Watches the text of an input field and acts only in onTextChanged; beforeTextChanged and
 * afterTextChanged do nothing. Mode 0 keeps the note typed in SetAlarmActivity in step with its
 * alarm's reminder and with the visibility of the clear button.
 */
package app.alarm.events;

import android.view.View;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.SearchView;

import app.ads.RingtonePlayer2;

import com.cytatia.app.alarm.activity.SetAlarmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    private final void ignoreNoteEdit(Editable editable) {
    }

    private final void ignoreSearchEdit(Editable editable) {
    }

    private final void ignoreNoteChange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void ignoreSearchChange(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        KeyEvent.Callback callback = this.target;
        switch (mode) {
            case 0: {
                SetAlarmActivity setAlarmActivity = (SetAlarmActivity) callback;
                // An empty field stores null as the reminder, not an empty string. This matches
                // what the clear-note button in SetAlarmClickListener stores.
                if (TextUtils.isEmpty(charSequence)) {
                    setAlarmActivity.alarm.reminder = null;
                    // The clear button is made INVISIBLE rather than GONE, so it keeps its space
                    // in the layout as text comes and goes.
                    setAlarmActivity.clearNoteButton.setVisibility(View.INVISIBLE);
                } else {
                    // Each change replaces the reminder with a fresh copy of the whole text.
                    setAlarmActivity.alarm.reminder = charSequence.toString();
                    setAlarmActivity.clearNoteButton.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                // A SearchView watches its own text and calls its query listener, which starts the
                // song search (search.SongSearchListener); no SearchView is given this watcher.
                return;
            }
        }
    }

}
