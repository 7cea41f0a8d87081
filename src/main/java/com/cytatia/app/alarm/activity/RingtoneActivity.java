/*
 * Lets the user choose the ringtone for one alarm and hands the edited alarm back as the activity
 * result. The alarm comes from the saved state or the intent extras under key_alarm_data, or from
 * a default alarm when neither has it, and its settings JSON is parsed into alarmSettings. The
 * list is filled by a background RingtoneListTask, and the adapter calls back into onItemClick to
 * preview a sound and onCheckChanged to select one. Selecting writes the title and URI into
 * alarmData, and playback state comes back through onResult. Delayed posts of updateRingtoneTask
 * refresh the list after each change. The random playlist entry, id -10, needs audio read
 * permission and opens the song list screen.
 */
package com.cytatia.app.alarm.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import com.cytatia.app.alarm.R;

import compat.AlarmExtras;

import controller.AlarmController;

import app.ads.AlarmUtils;
import app.ads.BannerAdHolder;
import app.ads.BoolCallback;
import app.ads.RingtonePlayer2;
import app.ads.SavedState;

import app.alarm.events.RingtoneListTask;
import app.alarm.events.ThemedActivity;

import app.alarm.list.RingtoneAdapter;
import app.alarm.list.RingtoneItem;
import app.alarm.list.RingtoneListener;

import app.alarm.model.TaskDispatcher;

import app.runtime.MultiRoleHandler;

import text.TextBuilder;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RingtoneActivity extends ThemedActivity implements AudioManager.OnAudioFocusChangeListener, BoolCallback, RingtoneListener {
    public static final int NO_LEVER = 0;
    /**
     * Parsed once from alarmData.settingsJson; onCheckChanged checks whether it holds any items.
     */
    public AlarmController alarmSettings;
    public ProgressBar progressBar;
    /**
     * The alarm being edited; Back and Up return it under key_alarm_data, and it is also saved
     * with the instance state.
     */
    public SavedState alarmData;

    /**
     * The song list screen's result is handled by TaskDispatcher with index 14.
     */
    public final ActivityResultLauncher songListLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TaskDispatcher(this, 14));


    /**
     * The grant or denial of the audio permission goes to MultiRoleHandler with index 11.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new MultiRoleHandler(this, 11));

    public RingtonePlayer2 ringtonePlayer;
    public RingtoneAdapter ringtoneAdapter;
    public BannerAdHolder adHolder;

    /**
     * Created while the activity is constructed on the main thread, so the delayed refreshes run
     * there.
     */
    public final Handler handler = new Handler();
    /**
     * One task instance is reused for every delayed refresh posted below.
     */
    public final RingtoneListTask updateRingtoneTask = new RingtoneListTask(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Thiết lập layout cho Activity này
        setContentView(R.layout.activity_ringtone);

        // Thiết lập action bar cho Activity
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Hiển thị nút "Home" và tiêu đề cho action bar
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.ringtone));
        }
        // The back icon is set on the toolbar after it becomes the action bar.
        toolbar.setNavigationIcon(AlarmUtils.getBackIcon(this));

        // Lấy ProgressBar để hiển thị trạng thái tải
        progressBar = findViewById(R.id.progress_LitView_Ringtone);

        // Lấy dữ liệu báo thức từ Intent
        if (savedInstanceState == null) {
            // A fresh start has no saved state, so the launch extras are read the same way, since
            // they use the same key that onSaveInstanceState writes.
            Intent intent = getIntent();
            if (intent != null)
                savedInstanceState = intent.getExtras();
        }

        if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                alarmData = AlarmExtras.getAlarmData(savedInstanceState);
            else
                alarmData = (SavedState) savedInstanceState.getParcelable("key_alarm_data");
        }

        if (alarmData == null) {
            // After this, alarmData is never null, which the parsing below and every later handler
            // rely on.
            alarmData = AlarmUtils.createDefaultAlarm(0, this);
        }

        alarmSettings = new AlarmController(alarmData.settingsJson);

        // Khởi tạo RingtonePlayer để phát nhạc
        ringtonePlayer = new RingtonePlayer2(this, this);

        // Khởi tạo RingtoneAdapter để hiển thị nhạc chuông
        ringtoneAdapter = new RingtoneAdapter();
        // Adapter events arrive in onItemClick and onCheckChanged below.
        ringtoneAdapter.listener = this;

        // Khởi tạo RecyclerView để hiển thị danh sách nhạc chuông
        RecyclerView ringtoneRecyclerView = findViewById(R.id.listViewRingtone);
        ringtoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ringtoneRecyclerView.setAdapter(ringtoneAdapter);

        // Sử dụng ExecutorService để tải danh sách nhạc chuông
        ExecutorService executor = Executors.newCachedThreadPool();
        // The list is loaded off the main thread; shutdown() lets this one task finish and then
        // releases the pool's threads.
        executor.execute(new RingtoneListTask(this, 1));
        executor.shutdown();

        // Xử lý nút Back
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back and the Up button both return alarmData with RESULT_OK, so leaving either
                // way keeps the selection.
                Intent intent = new Intent();
                intent.putExtra("key_alarm_data", alarmData);
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        adHolder = new BannerAdHolder(this, (FrameLayout) findViewById(R.id.content_ad));
        adHolder.loadBanner();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("key_alarm_data", alarmData);
            setResult(RESULT_OK, intent);

            finish();
        }
        // super still runs after finish() for the Up item and for every other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground.
        ringtonePlayer.shutdown();

        // The banner view is null-checked in every lifecycle callback.
        if (adHolder.adView != null)
            adHolder.adView.pause();
    }


    @Override
    public final void onResume() {
        super.onResume();

        if (adHolder.adView != null)
            adHolder.adView.resume();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (adHolder.adView != null)
            adHolder.adView.destroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_alarm_data", alarmData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Empty method as required by the AudioManager.OnAudioFocusChangeListener interface
    }

    /**
     * A count of 0 or 1 takes the singular unit, for example 3 gives the label, then (3, the
     * plural unit and ), and the id -10 with uri ringtone_random marks this entry for the click
     * handlers.
     */
    public final RingtoneItem createRandomPlaylistItem(int songCount) {
        String unit = getString(songCount <= 1 ? R.string.song : R.string.songs);
        String title = TextBuilder.build(new StringBuilder().append(getString(R.string.random_playlist)).append(" (")
                .append(String.format(Locale.getDefault(), "%01d", songCount)).append(" "), unit, ")");
        return new RingtoneItem(title, -10L, Uri.parse("ringtone_random"), R.drawable.ic_image_song_list,
                AlarmUtils.getColorForId(-10L), AlarmUtils.getSurfaceColor(this));
    }

    public final void openSongList() {
        Intent intent = new Intent(this, RingtoneSongListActivity.class);
        // The alarm is passed on, so the song list screen works on the same data.
        intent.putExtra("key_alarm_data", alarmData);

        songListLauncher.launch(intent);
    }

    @Override
    public final void onCheckChanged(int position) {
        // The position indexes the adapter's current ringtone list.
        final RingtoneItem ringtoneItem = (RingtoneItem) ringtoneAdapter.ringtones.get(position);

        final long id = ringtoneItem.id;
        final Uri uri = ringtoneItem.uri;
        // The random playlist entry needs READ_MEDIA_AUDIO on API 33 and above and
        // READ_EXTERNAL_STORAGE below; when it is missing, only the permission request runs and
        // the selection is left unchanged.
        if (id == -10L) {
            if (ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openSongList();
                    return;
                }
                permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }

            // With permission but no songs chosen yet, the song list opens and the entry is still
            // selected below.
            if (alarmSettings.getItems().isEmpty()) {
                openSongList();
            }
        }

        // Clearing before adding keeps exactly one checked URI.
        ringtoneAdapter.checkedUris.clear();
        ringtoneAdapter.checkedUris.add(uri);

        // Written straight into alarmData, so the choice is in the result returned on Back or Up.
        alarmData.ringtoneTitle = ringtoneItem.title;
        alarmData.ringtoneUri = uri.toString();

        // The list refreshes after 200 ms instead of at once.
        handler.postDelayed(updateRingtoneTask, 200);
    }

    @Override
    public final void onResult(boolean isPlaying) {
        // Playback callbacks can arrive after the screen is finishing, so the adapter is then left
        // alone.
        if (isFinishing() || isDestroyed())
            return;

        ringtoneAdapter.isPlaying = isPlaying;

        // A change in playback state refreshes the list after 500 ms.
        handler.postDelayed(updateRingtoneTask, 500);
    }

    @Override
    public final void onItemClick(int position) {

        final RingtoneItem ringtoneItem = (RingtoneItem) ringtoneAdapter.ringtones.get(position);

        final long id = ringtoneItem.id;
        final Uri uri = ringtoneItem.uri;
        // Tapping the random playlist entry never previews; it opens the song list or asks for the
        // permission first.
        if (id == -10L) {

            if (ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openSongList();
                return;
            }

            permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);

            return;
        }

        // The first argument is true only for the item with id -20.
        ringtonePlayer.toggleRingtone(id == -20L, uri);

        // Records the last tapped URI, separately from the checked one in checkedUris.
        ringtoneAdapter.selectedUri = uri;
    }
}
