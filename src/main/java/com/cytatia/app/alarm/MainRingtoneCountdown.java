/*
 * A screen that lists ringtones for the countdown, plays a looped preview of one, and saves the
 * chosen one when the user leaves. onCreate connects an empty ringtones list to the adapter and
 * starts a background load. loadRingtones builds a list with the bundled bell first, then the
 * system ringtones, and on the UI thread appends it and marks the saved URI. Taps reach this class
 * through the adapter's listener: selection is kept only in the adapter, while preview toggles a
 * single MediaPlayer. Leaving through the toolbar arrow or the back button runs saveAndFinish,
 * which stops playback and writes the adapter's selected URI to "uri_ringtone_countdown".
 */
package com.cytatia.app.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

/**
 * Focus changes are delivered to onAudioFocusChange, whose body is empty, so a preview keeps
 * playing whatever happens to focus.
 */
public class MainRingtoneCountdown extends AppCompatActivity
        implements RingtoneAdapter.RingtoneClickListener,
        AudioManager.OnAudioFocusChangeListener {
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    public ProgressBar progressBar;
    /**
     * The adapter is given this same list object and it is changed only on the UI thread, so items
     * appended later show after notifyDataSetChanged.
     */
    public ArrayList<RingtoneItem> ringtones;
    /**
     * Holds the current preview player, or null when nothing is previewing.
     */
    public MediaPlayer player;
    /**
     * Written on the loading thread and read in refreshList, which runs later on the UI thread.
     */
    public String selectedUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ringtone_countdown);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle((CharSequence) null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        initViews();

        ringtones = new ArrayList<>();
        adapter = new RingtoneAdapter(this, this); adapter.setItems(ringtones);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Ẩn progress ban đầu
        progressBar.setVisibility(View.GONE);

        // Bắt đầu tải nhạc
        startLoading();

        // ------ Back dispatcher ------
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBack(MainRingtoneCountdown.this);
                    }
                });

    }

    public static void handleBack(MainRingtoneCountdown context) {
        context.saveAndFinish();
    }

    private void saveAndFinish() {
        releasePlayer();
        // Without a selection the saved preference is left as it was.
        if (adapter.getSelectedUri() != null) {
            AppPrefs.getInstance(this).putString("uri_ringtone_countdown", adapter.getSelectedUri());
        }
        finish();
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.listViewRingtone);
        progressBar = findViewById(R.id.progress_LitView_Ringtone);
    }

    public final void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // The ringtone query runs off the main thread. The items reach the adapter's list, and the
        // adapter is told about them, only on the UI thread.
        new Thread(this::loadRingtones).start();
    }

    public final void loadRingtones() {
        String defaultUri = AppPrefs.getInstance(this).getString("uri_ringtone_countdown",
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.a_bell);
        selectedUri = defaultUri;
        ArrayList<RingtoneItem> list = new ArrayList<>();
        list.add(new RingtoneItem("A bell",
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.a_bell));

        Cursor cursor = null;
        try {
            // Any failure while building the cursor is caught, and the list then holds only the
            // bell.
            RingtoneManager manager = new RingtoneManager(getApplicationContext());
            manager.setType(RingtoneManager.TYPE_RINGTONE);
            cursor = manager.getCursor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // This is checked per row so that a long query stops once the activity is gone. In
                // that case the rows read so far are dropped and the UI is not refreshed.
                if (isDestroyed()) {
                    cursor.close();
                    return; // dừng tải khi activity đã bị huỷ
                }
                try {
                    String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    // Each row's URI is made from the base URI column, then "/", then the row id.
                    String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/"
                            + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                    list.add(new RingtoneItem(title, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // Closes the cursor after a normal end. The early return inside the loop closes it itself.
        if (cursor != null) cursor.close();

        // Cập nhật UI trên main thread nếu activity chưa bị huỷ
        if (!isDestroyed()) {
            runOnUiThread(() -> {
                ringtones.addAll(list);
                refreshList();
            });
        }
    }

    public final void refreshList() {
        // Marks the ringtone that was loaded from prefs as selected.
        adapter.setSelectedUri(selectedUri);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRingtoneSelected(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= ringtones.size())
            return;

        String uri = ringtones.get(position).uri;
        // Only the adapter records this choice; it reaches prefs when the screen is left.
        adapter.setSelectedUri(uri);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles looped preview playback of the tapped ringtone.
     */
    @Override
    public void onRingtonePreview(int position) {
        if (position < 0 || position >= ringtones.size())
            return;

        String uri = ringtones.get(position).uri;
        String currentUri = adapter.getPlayingUri();

        // Tapping the ringtone that is playing stops it. Tapping any other ringtone, or one that
        // is still preparing, starts it afresh. For example, with A playing, tapping A stops it,
        // while tapping B releases A and starts B.
        if (uri.equals(currentUri) && player != null && player.isPlaying()) {
            releasePlayer();
            adapter.setPlayingUri(null);
        } else {
            playPreview(uri);
            adapter.setPlayingUri(uri);
        }

        // refresh cho icon Play/Stop update
        adapter.notifyDataSetChanged();
    }

    // ------ Handle media ------
    public final void playPreview(String uri) {
        // Releasing first keeps at most one player alive at a time.
        releasePlayer();

        player = new MediaPlayer();
        android.media.AudioAttributes attrs = new android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        player.setAudioAttributes(attrs);
        player.setLooping(true);
        player.setOnErrorListener(this::onPlayerError);

        boolean playFailed = false;
        Uri ringtoneUri = Uri.parse(uri);
        try {
            // A failure here is remembered and reported once by the toast below.
            player.setDataSource(MainRingtoneCountdown.this, ringtoneUri);
        } catch (Exception e) {
            playFailed = true;
        }

        // The listener is set before prepareAsync, so playback starts only once preparation ends.
        player.setOnPreparedListener(this::onPlayerPrepared);
        try {
            if (player != null)
                player.prepareAsync();
            else
                playFailed = true;
        } catch (Exception e) {
            playFailed = true;
        }

        // One toast covers a failure at either step.
        if (playFailed) {
            Toast.makeText(this, "Do not play music, try other tracks", Toast.LENGTH_SHORT).show();
        }

    }

    public final boolean onPlayerError(MediaPlayer p, int what, int extra) {
        Toast.makeText(this, "Do not play music, try other tracks", Toast.LENGTH_SHORT).show();
        // Returning false tells MediaPlayer the error was not handled.
        return false;
    }

    public final void onPlayerPrepared(MediaPlayer p) {
        // Focus is requested only after playback has actually begun.
        p.start();
        requestAudioFocus(this);
    }

    // ------ Audio focus ------
    public final void requestAudioFocus(Context context) {
        // The context is cast to the focus listener, which holds for this activity because it
        // implements that interface.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.media.AudioAttributes focusAudioAttrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest focusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(focusAudioAttrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener((AudioManager.OnAudioFocusChangeListener) context)
                    .build();
            if (am != null)
                am.requestAudioFocus(focusRequest);
        } else {
            if (am != null)
                am.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) context,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public final void releasePlayer() {
        // The player is stopped only while it is playing, but it is always released and set to
        // null.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A preview still looping is stopped and its player released with the screen.
        releasePlayer();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.media.AudioAttributes abandonAttrs = new android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest abandonRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(abandonAttrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            if (am != null)
                am.abandonAudioFocusRequest(abandonRequest);
        } else {
            if (am != null)
                am.abandonAudioFocus(this);
        }
    } 

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow saves and finishes, like the back button.
        if (item.getItemId() == android.R.id.home) {
            saveAndFinish();
        }
        return super.onOptionsItemSelected(item);
    }
}
