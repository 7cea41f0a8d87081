/*
 * Shows the device's songs as a checkable list, seeded with the URIs the alarm's settings already
 * hold, and lets any row be previewed. Each check toggles one URI in the adapter's checkedUris and
 * refreshes the count text. finishWithSongs later writes that whole collection back into the
 * alarm's settings JSON. SongPlayer owns at most one MediaPlayer at a time and mirrors its playing
 * state into the adapter, so every start, stop or completion must be followed by
 * notifyStateChanged for the rows to redraw. The alarm travels through the intent extras and the
 * saved instance state under "key_alarm_data".
 */
package com.cytatia.app.alarm.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.SongSearchTask;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.CheckBoxView;

import app.ads.AlarmUtils;
import app.ads.SavedState;

import app.alarm.events.ThemedActivity;
import app.alarm.list.RingtoneAdapter;
import app.alarm.list.RingtoneItem;
import app.alarm.list.RingtoneListener;
import app.alarm.model.TaskDispatcher;

import controller.AlarmController;

import org.json.JSONArray;
import org.json.JSONException;

import search.SongSearchListener;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks the songs of an alarm's random playlist from the device's music. Back returns the alarm
 * with the checked songs under "songs" in its settings (SavedState.settingsJson), RESULT_OK and
 * "key_alarm_data".
 */
public class RingtoneSongListActivity extends ThemedActivity implements RingtoneListener {
    public SavedState alarmData;
    public RingtoneAdapter songAdapter;
    public ProgressBar progressBar;
    public View noAlarmIcon;
    public TextView countText;
    public SongPlayer ringtonePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_song_list);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(AlarmUtils.getBackIcon(this));
        toolbar.setNavigationOnClickListener(v -> finishWithSongs());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.random_playlist));
        }

        // Saved state wins over the launching extras so a recreated screen keeps its alarm. From
        // API 33 the typed getParcelable overload is used, because the untyped one is deprecated
        // there.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (arguments != null) {
            alarmData = Build.VERSION.SDK_INT >= 33 ? arguments.getParcelable("key_alarm_data", SavedState.class) : arguments.getParcelable("key_alarm_data");
        }
        // When neither source holds an alarm, a default one is edited instead, so alarmData is
        // never null from here on.
        if (alarmData == null) {
            alarmData = AlarmUtils.createDefaultAlarm(0, this);
        }

        progressBar = findViewById(R.id.progress_bar);
        noAlarmIcon = findViewById(R.id.icon_no_alarm);
        countText = findViewById(R.id.text_count);
        ringtonePlayer = new SongPlayer(this);
        songAdapter = new RingtoneAdapter();
        songAdapter.listener = this;
        // The already chosen playlist is checked before any song is loaded. Rows that appear later
        // therefore show their state, and the count starts at the saved number.
        songAdapter.checkedUris.addAll(new AlarmController(alarmData.settingsJson).getRingtones());
        RecyclerView list = findViewById(R.id.list_songs);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(songAdapter);
        CheckBoxView checkAll = findViewById(R.id.check_all);
        checkAll.setOnCheckedListener(new TaskDispatcher(this, 0));
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SongSearchListener(this));
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithSongs();
            }
        });
        updateCountText();

        // The pool is made for this one task. shutdown accepts no further work but still lets the
        // submitted task finish, so the threads end once loading is done.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new SongSearchTask(this, false, "", 3));
        service.shutdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the preview player. currentSong stays set, but isPlaying is
        // now false, so a later tap on that row starts it again instead of stopping it.
        ringtonePlayer.stop();
        ringtonePlayer.notifyStateChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_alarm_data", alarmData);
        super.onSaveInstanceState(outState);
    }

    public void updateCountText() {
        // The number is the size of the whole checkedUris collection, so songs hidden by a search
        // still count.
        countText.setText(String.format(Locale.getDefault(), getString(R.string.selected_songs), songAdapter.checkedUris.size()));
    }

    /**
     * The checked songs, those a search hides included, become the playlist of the alarm.
     */
    public void finishWithSongs() {
        // A fresh AlarmController over the current settings JSON keeps every other setting. Only
        // "songs" is replaced, and an empty selection stores an empty array.
        AlarmController settings = new AlarmController(alarmData.settingsJson);
        JSONArray songs = new JSONArray();
        for (Object uri : songAdapter.checkedUris) {
            songs.put(uri.toString());
        }
        try {
            settings.settings.put("songs", songs);
        } catch (JSONException e) {
            // Only a null key fails.
        }
        // The serialised settings go back into alarmData before it is returned, so the caller
        // reads the playlist from settingsJson.
        alarmData.settingsJson = settings.asString();
        Intent intent = new Intent();
        intent.putExtra("key_alarm_data", alarmData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckChanged(int position) {
        Uri uri = ((RingtoneItem) songAdapter.ringtones.get(position)).uri;
        // remove returns true only when the URI was present. A checked song is therefore unchecked
        // and an unchecked one added, so one call toggles the row.
        if (!songAdapter.checkedUris.remove(uri)) {
            songAdapter.checkedUris.add(uri);
        }
        // Only the toggled row redraws, and the count text follows right after.
        songAdapter.notifyItemChanged(position);
        updateCountText();
    }

    /**
     * A row plays its song as a preview; the same row again stops it.
     */
    @Override
    public void onItemClick(int position) {
        RingtoneItem song = (RingtoneItem) songAdapter.ringtones.get(position);
        // same is true only when this very row object is the one playing; tapping it again stops
        // playback and clears currentSong and selectedUri. If A is playing and B is tapped, A
        // stops, B starts, and B becomes both currentSong and the selected URI.
        boolean same = ringtonePlayer.isPlaying && ringtonePlayer.currentSong == song;
        ringtonePlayer.stoppedByUser = same;
        // The previous player is always released first, because play overwrites mediaPlayer
        // without releasing the old one.
        ringtonePlayer.stop();
        ringtonePlayer.currentSong = same ? null : song;
        songAdapter.selectedUri = same ? null : song.uri;
        if (!same) {
            ringtonePlayer.play(song.uri);
        }
        ringtonePlayer.notifyStateChanged();
    }

    /**
     * The preview player of the song list.
     */
    public static final class SongPlayer implements MediaPlayer.OnCompletionListener {
        public final RingtoneSongListActivity activity;
        /**
         * Null whenever nothing is prepared. stop always releases it and clears the field.
         */
        public MediaPlayer mediaPlayer;
        public boolean isPlaying;
        public boolean stoppedByUser;
        public RingtoneItem currentSong;

        public SongPlayer(RingtoneSongListActivity activity) {
            this.activity = activity;
        }

        /**
         * Builds a new player for every preview and prepares it synchronously before starting. If
         * any step throws, stop releases the half-built player and isPlaying ends false.
         */
        public void play(Uri uri) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(activity, uri);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
            } catch (Exception e) {
                stop();
            }
        }

        public void stop() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }

        public void notifyStateChanged() {
            // The adapter keeps its own copy of isPlaying, so both this copy and a full redraw are
            // needed for the rows to show the current state.
            activity.songAdapter.isPlaying = isPlaying;
            activity.songAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end of a song everything is reset as if the user had stopped it: the player
            // is released, there is no current song and no row is selected.
            stop();
            currentSong = null;
            activity.songAdapter.selectedUri = null;
            notifyStateChanged();
        }
    }
}
