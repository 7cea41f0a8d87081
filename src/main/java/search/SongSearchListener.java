/*
 * Reacts to each change of the song list's search text: it stops any preview, shows the progress
 * bar and starts SongSearchTask with the query on a worker thread.
 */
package search;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.applovin.impl.SongSearchTask;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The search box of the song list: each change of the text stops a preview and lists the songs
 * whose title contains it.
 */
public final class SongSearchListener implements SearchView.OnQueryTextListener {
    public final RingtoneSongListActivity target;

    public SongSearchListener(RingtoneSongListActivity target) {
        this.target = target;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        RingtoneSongListActivity.SongPlayer ringtonePlayer = target.ringtonePlayer;
        // Stop a running preview before the new search starts
        if (ringtonePlayer.mediaPlayer != null && ringtonePlayer.isPlaying) {
            target.songAdapter.selectedUri = null;
            ringtonePlayer.stoppedByUser = true;
            ringtonePlayer.currentSong = null;
            ringtonePlayer.stop();
            ringtonePlayer.notifyStateChanged();
        }
        target.progressBar.setVisibility(View.VISIBLE);
        // A fresh pool for each change; shutdown lets its thread end after the task, and earlier
        // searches are not cancelled.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new SongSearchTask(target, false, query, 3));
        service.shutdown();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; the list already follows
        // every text change.
        return false;
    }
}
