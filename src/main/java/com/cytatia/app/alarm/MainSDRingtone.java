/*
 * Lets the user choose the sound for one alarm, whose number comes from the "index_alarm" extra
 * and suffixes every preference key used here. A background thread builds the rows: row 0 is the
 * music-list/random entry, described by a JSON array of ids under "jonson_id_ringtone_<index>";
 * row 1 is the system default; the rest come from the RingtoneManager ringtone cursor. Tapping a
 * row writes "uri_ringtone_<index>", which holds "ringtone_random", a ringtone URI, or is removed
 * for the default. Preview plays through AlarmPlayer, and the adapter's playing URI marks the
 * sounding row. Row 0 needs audio read permission and opens MusicRandomActivity, whose return
 * rebuilds that row.
 */
package com.cytatia.app.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the adapter's row listener and the player's listener; of the callbacks below only the
 * end of playback changes the screen.
 */
public class MainSDRingtone extends AppCompatActivity implements RingtoneAdapter.RingtoneClickListener,
        AlarmPlayer.PlayerListener, AudioManager.OnAudioFocusChangeListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private RingtoneAdapter adapter;
    private AlarmPlayer player;

    /**
     * Replaced as a whole when the background load finishes; after the random picker returns, only
     * element 0 is overwritten in place.
     */
    private ArrayList<RingtoneItem> ringtones;

    /**
     * Set to "ringtone_random" when row 0 is tapped before permission is granted, so the grant
     * callback can still save the random choice; opening the picker from preview resets it to
     * null.
     */
    private String pendingUri = null;
    /**
     * The field starts at 1, but extras that lack "index_alarm" give 0 in onCreate.
     */
    private int alarmIndex = 1;

    // ===== Activity Result =====
    private final ActivityResultLauncher<Intent> randomPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onRandomPickerResult);

    /**
     * Any grant opens the picker, whichever tap asked for it; only a tap left pending by
     * onRingtoneSelected also stores the random choice. A refusal goes to the rationale/settings
     * dialog.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean isGranted) {
                            if (isGranted) {
                                openRandomPicker();
                                if (pendingUri != null) {
                                    AppPrefs.getInstance(MainSDRingtone.this)
                                            .putString("uri_ringtone_" + alarmIndex, "ringtone_random");
                                    adapter.setSelectedUri("ringtone_random");
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showPermissionRationale();
                            }
                        }
                    });

    // ================= onCreate =================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sdringtone);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle((CharSequence) null);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);

        bindViews();

        // Without extras the index stays 1; with extras but no "index_alarm" it becomes 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarmIndex = bundle.getInt("index_alarm", 0);
        }

        // The player is prepared for this alarm before any row exists, so preview taps can play at
        // once.
        player = new AlarmPlayer(this, this);
        player.prepare(alarmIndex);

        ringtones = new ArrayList<>();

        adapter = new RingtoneAdapter(this, this);
        adapter.setItems(ringtones);
        // A null stored value means row 1, the system default, is shown as selected.
        adapter.setSelectedUri(AppPrefs.getInstance(this).getString("uri_ringtone_" + alarmIndex, null));
        // "no" marks that nothing plays; null cannot be used for this because null is the default
        // row's URI, and onRingtonePreview would then treat the default row as already playing.
        adapter.setPlayingUri("no");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The list stays empty, with the progress bar showing, until updateRingtoneList runs on
        // the UI thread.
        loadRingtonesAsync();

        // Back uses the same exit as the toolbar's up button, so playback stops and result 22 is
        // set.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithResult();
            }
        });
    }

    // ================= Bind =================

    private void bindViews() {
        recyclerView = findViewById(R.id.listViewRingtone);
        progressBar = findViewById(R.id.progress_LitView_Ringtone);
    }

    // ================= Ringtone =================

    private void loadRingtonesAsync() {
        // Cursor reads and title lookups run off the main thread; loadRingtoneList hands the
        // finished rows back through runOnUiThread.
        new Thread(MainSDRingtone.this::loadRingtoneList).start();
    }

    /**
     * Số bài nhạc máy lưu cho alarm hiện tại.
     */
    private int getRingtoneCount() {
        // A missing key yields "", which does not parse as a JSON array; the exception is only
        // logged and the count stays 0.
        String array = AppPrefs.getInstance(this).getString("jonson_id_ringtone_" + alarmIndex, "");
        int size = 0;
        try {
            size = (new JSONArray(array)).length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Builds every row in a local list first, so the adapter never sees a half-filled list.
     */
    private void loadRingtoneList() {
        ArrayList<RingtoneItem> list = new ArrayList<>();

        // Item 1: Nhạc ngẫu nhiên / chọn nhạc
        String array = AppPrefs.getInstance(this).getString("jonson_id_ringtone_" + alarmIndex, "");
        // Only the first stored id is read; its title is used when exactly one id is stored.
        long id = 0;
        int size = 0;
        try {
            JSONArray jArray = new JSONArray(array);
            size = jArray.length();
            if (size > 0) id = jArray.getLong(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The row 0 label depends on the count: 0 ids shows the list label, 1 id shows that
        // track's name, 2 or more show the random label. Each variant carries the count as its
        // third value.
        if (size == 0) {
            list.add(new RingtoneItem(
                    getResources().getString(R.string.ringtones_list),
                    "ringtone_random", size));
        } else if (size == 1) {
            String musicName = AlarmUtils.getMusicName(this, id);
            list.add(new RingtoneItem(musicName, "ringtone_random", size));
        } else {
            String text = getResources().getString(R.string.random_ringtone);
            list.add(new RingtoneItem(text, "ringtone_random", size));
        }

        // Item 2: Nhạc chuông mặc định hệ thống
        String defaultName = AlarmUtils.getRingtoneTitle(this, AlarmUtils.getDefaultRingtoneUri());
        // The default row's URI is null; selection then removes the stored key, and preview
        // resolves the default URI when it plays.
        list.add(new RingtoneItem(defaultName, null, 0));

        // Ringtones từ MediaStore
        try {
            RingtoneManager manager = new RingtoneManager(getApplicationContext());
            manager.setType(RingtoneManager.TYPE_RINGTONE);

            Cursor cursor = manager.getCursor();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // If the activity is finishing, the cursor is closed and the method returns
                    // without posting any rows.
                    if (isFinishing()) {
                        cursor.close();
                        return;
                    }

                    String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    // The row URI is the column's base URI followed by "/" and the row id, for
                    // example "<base>/<id>", which Uri.parse can read back in onRingtonePreview.
                    String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX)
                            + "/" +
                            cursor.getString(RingtoneManager.ID_COLUMN_INDEX);

                    list.add(new RingtoneItem(title, uri, 0));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A destroyed activity gets no update, so the adapter and views are not touched after
        // teardown.
        if (isDestroyed()) return;

        // Assigned on the worker thread just before the UI update is posted; updateRingtoneList
        // reads this field.
        ringtones = list;
        MainSDRingtone activity = MainSDRingtone.this;
        runOnUiThread(activity::updateRingtoneList);
    }

    private void updateRingtoneList() {
        adapter.setItems(ringtones);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    // ================= Permission =================

    /**
     * Trả về true nếu quyền OK, false nếu cần xin quyền.
     */
    public boolean hasAudioPermission() {
        // Android 13 and later need READ_MEDIA_AUDIO; earlier versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_AUDIO"
                : "android.permission.READ_EXTERNAL_STORAGE";

        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Returning false does not mean refusal: the request has been launched, and the answer
            // arrives later in permissionLauncher's callback.
            permissionLauncher.launch(permission);
            return false;
        }
        return true;
    }

    // ================= Random picker =================

    private void openRandomPicker() {
        // Any preview is stopped and its marker cleared before leaving, so no sound keeps playing
        // under the picker.
        player.stop();
        adapter.setPlayingUri("no");
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(this, MusicRandomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index_alarm", alarmIndex);
        // onRandomPickerResult runs on return whatever the result code is.
        randomPickerLauncher.launch(intent);
    }

    private void onRandomPickerResult(ActivityResult result) {
        // The result's code and data are ignored; row 0 is rebuilt only from the id array stored
        // for this alarm.
        String array = AppPrefs.getInstance(this).getString("jonson_id_ringtone_" + alarmIndex, "");
        long id = 0;
        int size = 0;
        try {
            JSONArray jArray = new JSONArray(array);
            size = jArray.length();
            if (size > 0) id = jArray.getLong(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no ids left, the random choice is dropped only if it was the current one, and then
        // the screen shows the default as selected.
        if (size == 0) {
            // Hủy lọc / bỏ chọn
            String selected = AppPrefs.getInstance(this).getString("uri_ringtone_" + alarmIndex, null);
            if ("ringtone_random".equals(selected)) {
                SharedPreferences.Editor editor = AppPrefs.getInstance(this).getPreferences().edit();
                editor.remove("uri_ringtone_" + alarmIndex);
                editor.apply();
                adapter.setSelectedUri(null);
            }

            // The rows may still be empty if the background load has not finished; then only the
            // selection change above applies.
            if (ringtones != null && ringtones.size() > 0) {
                ringtones.set(0, new RingtoneItem(
                        getResources().getString(R.string.ringtones_list),
                        "ringtone_random", size));
            }
        } else {
            if (ringtones != null && ringtones.size() > 0) {
                String name;
                // Same label rule as the initial load: one id shows its track name, more than one
                // shows the random label.
                if (size > 1) {
                    name = getResources().getString(R.string.random_ringtone);
                } else {
                    name = AlarmUtils.getMusicName(this, id);
                }
                ringtones.set(0, new RingtoneItem(name, "ringtone_random", size));
            }
        }
        adapter.notifyDataSetChanged();
    }

    // ================= Events =================

    @Override
    public void onRingtoneSelected(int position) {
        // Positions follow the row order built in loadRingtoneList: 0 is random, 1 is the default,
        // 2 and above are device ringtones.
        if (position < 0) return;

        if (position == 0) {
            // Nhạc ngẫu nhiên
            if (hasAudioPermission()) {
                // The picker opens only when no ids are stored yet; either way the random choice
                // is saved at once.
                if (getRingtoneCount() == 0) openRandomPicker();
                AppPrefs.getInstance(this).putString("uri_ringtone_" + alarmIndex, "ringtone_random");
                adapter.setSelectedUri("ringtone_random");
            } else {
                // The permission request is already running; the grant callback saves the random
                // choice later.
                pendingUri = "ringtone_random";
            }
        } else if (position == 1) {
            // Nhạc mặc định hệ thống → không lưu uri, dùng null = default system sound
            SharedPreferences.Editor editor = AppPrefs.getInstance(this).getPreferences().edit();
            editor.remove("uri_ringtone_" + alarmIndex);
            editor.apply();

            adapter.setSelectedUri(null);
        } else {
            // Nhạc thường
            String uri = ringtones.get(position).uri;
            AppPrefs.getInstance(this).putString("uri_ringtone_" + alarmIndex, uri);
            AppPrefs.getInstance(this).putString("name_ringtone_" + alarmIndex,
                    ringtones.get(position).name);
            adapter.setSelectedUri(uri);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRingtonePreview(int position) {
        // Row 0 opens the music picker rather than playing anything; other rows toggle a preview.
        if (position < 0) return;

        if (position == 0) {
            if (hasAudioPermission()) {
                openRandomPicker();
                // Clears any selection still waiting from an earlier request, so a later grant
                // does not save the random choice.
                pendingUri = null;
            }
        } else {
            String uri = ringtones.get(position).uri;
            // Null matches only null, so the default row counts as playing only when the marker is
            // null, never when it is "no". For example, tapping the default row while the marker
            // is "no" gives false and starts playback.
            boolean isSame = uri == null
                    ? adapter.getPlayingUri() == null
                    : uri.equals(adapter.getPlayingUri());

            // Tapping the row that is playing stops it; tapping any other row switches playback to
            // that row.
            if (player.isPlaying() && isSame) {
                player.stop();
                adapter.setPlayingUri("no");
            } else {
                // The adapter keeps null for the default row, while the player gets the resolved
                // default ringtone URI.
                Uri played = uri == null ? AlarmUtils.getDefaultRingtoneUri() : Uri.parse(uri);
                adapter.setPlayingUri(uri);
                player.play(played);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Playing-state changes, player errors and audio focus changes leave the screen unchanged;
     * only the end of playback below clears the marker.
     */
    @Override
    public void onPlayerStateChanged(boolean playing) {

    }

    @Override
    public void onPlayerError() {

    }

    @Override
    public void onPlayerEnded() {
        // Resets the marker to "no" so that no row still shows as playing after the sound ends.
        adapter.setPlayingUri("no");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    // ================= Permission callbacks =================

    private void showPermissionRationale() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_AUDIO"
                : "android.permission.READ_EXTERNAL_STORAGE";

        // The dialog appears only when the system says no rationale should be shown; when it says
        // one should, nothing is shown and the next tap asks again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission");
            builder.setMessage(getString(R.string.cap_quyen_bo_nho));
            // YES opens this app's details page in system settings, where the permission can be
            // granted by hand.
            builder.setPositiveButton("YES",
                    (dialog, which) -> openAppSettings(dialog, which));
            builder.setNegativeButton("NO",
                    (dialog, which) -> doNothing(dialog, which));
            builder.show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int id) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        // Needed because the settings screen starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * NO only closes the dialog, with no further action.
     */
    private static void doNothing(DialogInterface dialog, int id) {

    }

    // ================= Lifecycle =================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow uses the same exit as back; super still gets the item afterwards.
        if (item.getItemId() == android.R.id.home) finishWithResult();
        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult() {
        // Stops any preview so that no sound keeps playing after the screen closes.
        player.stop();

        Intent intent = new Intent();
        intent.putExtra("key", "rt");
        // Result code 22 with key "rt" identifies this screen's return; the style screen uses 33
        // and "sty".
        setResult(22, intent);
        finish();
    }
}
