/*
 * Lets the user pick one or more audio tracks on the device as an alarm's ringtone, preview them,
 * and save the picks. On create, a worker thread reads the saved track IDs for this alarm, queries
 * MediaStore for every audio title and ID, and posts the results to the UI thread into the shared
 * songs list shown by the adapter, with saved tracks listed first and marked selected. Submitting
 * a search, pulling to refresh, or closing the search view with Back clears the list and starts a
 * new worker tagged with a run number, so only the latest search fills the list. Tapping a row
 * starts or stops its preview through the player, and the header shows the selection count, the
 * single chosen title, or a random-ringtone label. Up, or Back while the search view is closed,
 * stores the selected IDs as a JSON array and finishes with a result.
 */
package com.cytatia.app.alarm;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class MusicRandomActivity extends AppCompatActivity implements MusicAdapter.AdapterListener, AlarmPlayer.PlayerListener {
    public MusicAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Created once in setupUI and afterwards only cleared or appended, and those changes happen on
     * the UI thread.
     */
    public ArrayList<Song> songs;
    public TextView textViewSl, textViewTitle;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView imageViewIcRandom;
    public AlarmPlayer player;
    /**
     * Chooses which alarm's preference key is read and written; it comes from the "index_alarm"
     * extra and defaults to 0.
     */
    public int alarmIndex = 0;
    public SearchView searchView;
    /**
     * Counts the searches started; only the latest one fills the list, and the first load adds its
     * songs only while no search has started.
     */
    public int searchRun = 0;

    @Override
    public void onPlayerError() {

    }

    @Override
    public void onPlayerStateChanged(boolean playing) {

    }

    public final void restoreSelection(HashSet<Long> set) {
        updateList(set);
    }

    /**
     * Runs on the worker thread started by loadInBackground. Saved IDs that are still on the
     * device become the restored selection, and stale ones are dropped. For example, saved [5, 9]
     * with device tracks 3, 5 and 7 gives selected [5], normal [3, 7] and restored {5}.
     */
    public final void loadSelectedTracks() {
        HashSet<Long> savedIds = new HashSet<>();
        ArrayList<Song> normal = new ArrayList<>();
        ArrayList<Song> selected = new ArrayList<>();

        String savedIdsString = AppPrefs.getInstance(this).getString("jonson_id_ringtone_" + alarmIndex, "");
        try {
            JSONArray array = new JSONArray(savedIdsString);

            for (int i = 0; i < array.length(); i++) {
                // Stops the work if the activity is destroyed while parsing.
                if (isDestroyed()) return;
                savedIds.add(array.getLong(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashSet<Long> restoredSelection = new HashSet<>();

        ContentResolver contentResolver = getContentResolver();
        // On Android Q and later the external volume is named explicitly; older versions use the
        // legacy external constant.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID};
        String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";

        Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);

        // A null cursor or an empty result leaves both lists empty, but the UI step below still
        // runs and stops the refresh spinner.
        if (cursor != null && cursor.moveToFirst()) {
            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);

            do {
                // Closed here because returning skips the close after the loop.
                if (isDestroyed()) {
                    cursor.close();
                    return;
                }

                String title = cursor.getString(titleColumn);
                long id = cursor.getLong(idColumn);

                if (savedIds.contains(id)) {
                    restoredSelection.add(id);
                    selected.add(new Song(title, id));
                } else {
                    normal.add(new Song(title, id));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) cursor.close();

        if (isDestroyed()) return;

        // The list, the adapter and views are only touched on the UI thread. Saved selections are
        // listed first
        runOnUiThread(() -> {
            if (searchRun == 0) {
                songs.addAll(selected);
                songs.addAll(normal);
            }
            // Runs even when a search has already replaced the list, so the saved selection and
            // the header are still restored.
            restoreSelection(restoredSelection);
        });
    }

    /**
     * Pull-to-refresh handler that stops any preview and reruns the search for the current query
     * text.
     */
    public final void loadMoreSongs() {
        adapter.setPlayingId(-1);
        player.stop();
        String query = searchView.getQuery() == null ? " " : searchView.getQuery().toString();
        restartSearch(query);
    }

    public final void updateDisplayedList() {
        updateList(null);
    }

    /**
     * Runs on a worker thread. Rows are split by the adapter's current selection rather than the
     * saved one, so picks made on this screen stay on top. For example, keyword "rain" with titles
     * "rain song", "brainy" and "sun" keeps the first two.
     */
    public final void searchSongs(String keyword, int run) {
        ArrayList<Song> normal = new ArrayList<>();
        ArrayList<Song> selected = new ArrayList<>();

        ContentResolver contentResolver = getContentResolver();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID};
        String selection = MediaStore.Audio.Media.TITLE + " LIKE ?";
        // The keyword is bound as an argument rather than joined into the SQL, but any % or _ it
        // contains still acts as a LIKE wildcard.
        String[] selectionArgs = {"%" + keyword + "%"};
        String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";

        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

        if (cursor != null && cursor.moveToFirst()) {
            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);

            do {
                if (isDestroyed()) {
                    cursor.close();
                    return;
                }

                String title = cursor.getString(titleColumn);
                long id = cursor.getLong(idColumn);

                if (adapter.getSelectedIds() != null && adapter.getSelectedIds().contains(id)) {
                    selected.add(new Song(title, id));
                } else {
                    normal.add(new Song(title, id));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) cursor.close();

        if (isDestroyed()) return;

        runOnUiThread(() -> {
            // Drops the results of a search that a newer restartSearch has replaced, so they never
            // reach the list.
            if (run != searchRun) return;
            songs.addAll(selected);
            songs.addAll(normal);
            // Passes null so the adapter keeps its current selection.
            updateDisplayedList();
        });
    }

    public final void loadInBackground() {
        new Thread(() -> loadSelectedTracks()).start();
    }

    @Override
    public void onItemCountChanged(int selected) {
        updateTitle();
    }

    @Override
    public void onPlayerEnded() {
        if (isDestroyed()) return;
        adapter.setPlayingId(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int index) {
        // Ignores negative positions, such as a row that is no longer bound.
        if (index < 0) return;

        long _id_clked = songs.get(index).id;

        // Tapping the song that is playing stops it; tapping any other song marks it as playing
        // and hands its URI to the player.
        if (player.isPlaying() && _id_clked == adapter.getPlayingId()) {
            adapter.setPlayingId(-1);
            player.stop();
        } else {
            Uri path_clked = AlarmUtils.getSongUri(_id_clked);
            adapter.setPlayingId(_id_clked);
            player.play(path_clked);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the list, replaces the selection only when a set is given, stops the refresh spinner
     * and refreshes the header.
     */
    public final void updateList(HashSet<Long> restoredSelection) {
        adapter.setSongs(songs);
        if (restoredSelection != null) {
            adapter.setSelectedIds(restoredSelection);
        }
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        updateTitle();
    }

    /**
     * With 0 selected, the title and icon are blank; with 1, the title is that track's name; with
     * 2 or more, it shows the random label and icon. For example, {12, 40} shows "2 " plus the
     * music string.
     */
    public final void updateTitle() {
        int s_item = adapter.getSelectedIds() != null ? adapter.getSelectedIds().size() : 0;

        String countText = s_item + " " + getResources().getString(R.string.music);
        textViewSl.setText(countText);

        if (s_item == 0) {
            textViewTitle.setText("");
            imageViewIcRandom.setImageDrawable(null);
        } else if (s_item == 1) {
            if (adapter.getSelectedIds() != null) {
                // The loop ends after its first pass and just takes the single element of the set.
                for (long id : adapter.getSelectedIds()) {
                    String titleText = AlarmUtils.getMusicName(this, id);
                    textViewTitle.setText(titleText);
                    break;
                }
            }
            imageViewIcRandom.setImageDrawable(null);
        } else {
            textViewTitle.setText(getResources().getString(R.string.random_ringtone));
            imageViewIcRandom.setImageResource(R.drawable.ic_random_music);
        }
    }


    /**
     * Clears the selection and stops the preview on screen only; nothing is stored until
     * saveSelectionAndFinish.
     */
    private void onDeleteClick(View view) {
        updateTitle();
        player.stop();
        adapter.setPlayingId(-1);
        adapter.clearSelection();
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before anything that touches the adapter, player, list or swipeRefresh, since these
     * are all created here.
     */
    private void setupUI(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        getSupportActionBar().setTitle((CharSequence) null);

        recyclerView = findViewById(R.id.recyclerview);
        textViewSl = findViewById(R.id.textViewSoMusic);
        textViewTitle = findViewById(R.id.textViewTitleMusic);
        imageViewIcRandom= findViewById(R.id.imageViewIcRandomMusic);

        player = new AlarmPlayer(this, this);

        songs = new ArrayList<>();
        adapter = new MusicAdapter(this);
        adapter.setSongs(songs);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        FastScroller fastScroller = findViewById(R.id.fastScroller);
        fastScroller.setRecyclerView(recyclerView);

        swipeRefresh = findViewById(R.id.swipeRefreshListView);
    }

    /**
     * Once the query listener is detached, no new search can start while the activity finishes. An
     * empty selection stores an empty array, while a null selection leaves the stored value
     * unchanged.
     */
    public final void saveSelectionAndFinish() {
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }

        if (adapter.getSelectedIds() != null) {
            JSONArray array = new JSONArray();
            for (Long id : adapter.getSelectedIds()) array.put(id.longValue());
            AppPrefs.getInstance(this).putString("jonson_id_ringtone_" + alarmIndex, array.toString());
        }

        Intent result_intent = new Intent();
        result_intent.putExtra("key", "ringtone");
        // The caller receives this result code with the extra "key" set to "ringtone".
        setResult(33, result_intent);
        finish();
    }

    /**
     * The list is emptied and the adapter refreshed before the worker's results are added, on the
     * UI thread and only for the latest search, so old and new results never mix.
     */
    public final void restartSearch(String query) {
        songs.clear();
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();

        // Pre-increment makes every run at least 1, which also stops the first load from appending
        // once any search has started.
        int run = ++searchRun;
        new Thread(() -> searchSongs(query, run)).start();
    }

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.activity_music_random);
        setupUI(onSavedInstance);

        // Selecting the title lets marquee ellipsizing scroll it.
        textViewTitle.setSelected(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarmIndex = bundle.getInt("index_alarm", 0);
        }

        // Shows the spinner until updateList stops it after the first load.
        swipeRefresh.setRefreshing(true);

        ImageView imageViewDeleteRandom = findViewById(R.id.imageViewDeleteMusic);

        imageViewDeleteRandom.setOnClickListener(this::onDeleteClick);

        swipeRefresh.setOnRefreshListener(this::loadMoreSongs);
        loadInBackground();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back either closes the search view, reloading every song, and keeps the screen
                // open, or saves the selection and returns the result.
                if(!searchView.isIconified()){
                    searchView.onActionViewCollapsed();
                    swipeRefresh.setRefreshing(true);
                    restartSearch("");
                }else{
                    saveSelectionAndFinish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtone_random, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // Stores the searchView that loadMoreSongs and the Back handler read.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.setPlayingId(-1);
                player.stop();

                String query = s != null ? s : "";

                restartSearch(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing alone; a search only starts on submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any preview when the screen is destroyed.
        player.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up saves and finishes just like Back does with the search closed; the call still falls
        // through to super.
        if (id == android.R.id.home) {
            saveSelectionAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }
}
