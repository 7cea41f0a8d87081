package app.alarm.events;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.SearchView;

import app.ads.RingtonePlayer2;

import com.applovin.impl.e9;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import search.SongSearchListener;
import widget.QueryTextListener;

/**
 * Mode 0 watches the alarm note field on SetAlarmActivity. Any other mode drives a SearchView used
 * by the song list.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    private final void ignoreNoteEdit(Editable editable) {
    }

    private final void ignoreSearchEdit(Editable editable) {
    }

    private final void ignoreNoteChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoreSearchChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
        KeyEvent.Callback callback = this.target;
        switch (i4) {
            case 0: {
                SetAlarmActivity setAlarmActivity = (SetAlarmActivity) callback;
                // Empty text stores null rather than "", and hides the clear button without
                // collapsing its space (4 is INVISIBLE).
                if (TextUtils.isEmpty(charSequence)) {
                    setAlarmActivity.alarm.note = null;
                    setAlarmActivity.clearNoteButton.setVisibility(4);
                } else {
                    setAlarmActivity.alarm.note = charSequence.toString();
                    setAlarmActivity.clearNoteButton.setVisibility(0);
                }
                return;
            }
            default: {
                SearchView searchView = (SearchView) callback;
                boolean empty = TextUtils.isEmpty(searchView.a0 = searchView.p.getText());
                searchView.v(!empty);
                boolean buttonEnabled = searchView.V;
                // The view starts as 8 (GONE) and becomes visible only when V is set, O is not,
                // and the text is empty.
                int visibility = 8;
                if (buttonEnabled && !searchView.O && empty) {
                    searchView.u.setVisibility(8);
                    visibility = 0;
                }
                searchView.w.setVisibility(visibility);
                searchView.r();
                searchView.u();
                // A search starts only when the text differs from W. Because W is updated
                // afterwards, a repeat of the same text does not search again.
                if (searchView.K != null && !TextUtils.equals(charSequence, searchView.W)) {
                    QueryTextListener queryListener = searchView.K;
                    String query = charSequence.toString();
                    RingtoneSongListActivity songListActivity = (RingtoneSongListActivity) ((SongSearchListener) queryListener).target;
                    RingtonePlayer2 ringtonePlayer = songListActivity.ringtonePlayer;
                    // Stop a running preview before the new search starts
                    if (ringtonePlayer.mediaPlayer != null && ringtonePlayer.isPlaying) {
                        songListActivity.songAdapter.playingItem = null;
                        ringtonePlayer.stoppedByUser = true;
                        ringtonePlayer.currentSong = null;
                        ringtonePlayer.stop();
                        ringtonePlayer.notifyStateChanged();
                    }
                    // The progress bar is shown before the search runs on a worker thread.
                    // shutdown lets that one task finish.
                    songListActivity.progressBar.setVisibility(0);
                    ExecutorService service = Executors.newCachedThreadPool();
                    service.execute(new e9(songListActivity, false, query, 3));
                    service.shutdown();
                }
                searchView.W = charSequence.toString();
                return;
            }
        }
    }

}
