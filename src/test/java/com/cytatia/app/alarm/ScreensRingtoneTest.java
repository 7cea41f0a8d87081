/*
 * Checks the ringtone picker that the alarm editor opens, against a fake MediaStore. setUp
 * registers the Music provider, opens the editor, clicks its ringtone item and builds
 * RingtoneActivity from the intent the editor started. Each test picks a row, then backAndSave
 * returns the result to the editor by hand, saves and reads the stored alarm back. The playlist
 * test goes one level deeper into the song list and then rings the saved alarm with
 * ScreensRingTest.fire to see a playlist song played.
 */
package com.cytatia.app.alarm;

import static com.cytatia.app.alarm.AlarmEditorTest.openEditor;
import static com.cytatia.app.alarm.AlarmEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.RingtonePlayer2;
import app.ads.SavedState;
import app.alarm.list.RingtoneViewHolder;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.RingtoneActivity;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

import controller.AlarmController;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Ringtones chosen from the alarm editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensRingtoneTest {
    Application app;
    SetAlarmActivity editor;
    Intent ringtoneIntent;
    RingtoneActivity ringtones;

    /** The device's music as MediaStore would hold it: two songs, read as ringtones too. */
    public static final class Music extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, selection, arguments and order, so every MediaStore query, internal
            // or external, sees the same two songs with ids 11 and 12.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row(projection, 11L, "Morning song"));
            cursor.addRow(row(projection, 12L, "Evening song"));
            return cursor;
        }

        /** The id under _id, the title under every other column asked for (title, title_key). */
        static Object[] row(String[] columns, long id, String title) {
            Object[] row = new Object[columns.length];
            // Any column other than _id gets the title, so a projection of _id, title and
            // title_key gives 11, "Morning song", "Morning song".
            for (int i = 0; i < row.length; i++) row[i] = MediaStore.Audio.Media._ID.equals(columns[i]) ? id : title;
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AlarmHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmHelper.getInstance(app).saveInt(0, "launch");
        // Registering under MediaStore.AUTHORITY routes the app's media queries to Music for the
        // whole test.
        Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
        editor = openEditor(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.button_add_alarm);
        editor.findViewById(R.id.item_ringtone).performClick();
        ringtoneIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        ringtones = Robolectric.buildActivity(RingtoneActivity.class, ringtoneIntent).setup().get();
        // At least two rows must load before a test picks position 1 or 2.
        waitFor(() -> ringtones.ringtoneAdapter.ringtones.size() >= 2);
    }

    RingtoneViewHolder row(int position) {
        RecyclerView list = ringtones.findViewById(R.id.listViewRingtone);
        // A RecyclerView binds no holders until it is measured and laid out; the tall 3000-pixel
        // layout keeps the first rows bound, else findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return (RingtoneViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Leaves the ringtone screen, saves the alarm and reads it back. */
    SavedState backAndSave() throws Exception {
        ringtones.getOnBackPressedDispatcher().onBackPressed();
        // Robolectric does not pass results back on its own, so the ringtone screen's result code
        // and intent are handed to the editor under the intent that started it.
        shadowOf(editor).receiveResult(ringtoneIntent, shadowOf(ringtones).getResultCode(), shadowOf(ringtones).getResultIntent());
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        AlarmDatabase database = AlarmDatabase.getInstance(app);
        // A fresh database holds only the alarm just saved, which is why the first row is taken.
        ArrayList rows = database.getAllAlarms();
        database.close();
        return (SavedState) rows.get(0);
    }

    @Test
    public void chooseTheDefaultRingtone() throws Exception {
        row(1).checkBox.performClick();
        SavedState saved = backAndSave();
        Uri uri = AlarmUtils.getDefaultRingtoneUri(app);
        assertEquals(uri.toString(), saved.ringtoneUri);
        assertEquals(AlarmUtils.getRingtoneTitle(app, uri), saved.ringtoneTitle);
        assertEquals(saved.ringtoneTitle, editor.ringtoneText.getText().toString());
    }

    @Test
    public void chooseASystemRingtone() throws Exception {
        row(2).checkBox.performClick();
        SavedState saved = backAndSave();
        assertEquals("Morning song", saved.ringtoneTitle);
        // Position 2 is the first provider song, so its id 11 ends the stored URI under the
        // internal audio path.
        assertEquals("content://media/internal/audio/media/11", saved.ringtoneUri);
    }

    @Test
    public void randomPlaylistOfTwoSongs() throws Exception {
        // With the permission granted, clicking row 0 opens the song list at once; the last test
        // leaves it ungranted to reach the request instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        row(0).itemView.performClick();
        Intent songsIntent = shadowOf(ringtones).getNextStartedActivityForResult().intent;
        RingtoneSongListActivity songs = Robolectric.buildActivity(RingtoneSongListActivity.class, songsIntent).setup().get();
        waitFor(() -> songs.songAdapter.ringtones.size() == 2);
        songs.findViewById(R.id.check_all).performClick();
        ((SearchView) songs.findViewById(R.id.search_view)).setQuery("Morning", false);
        // The search narrows the shown list to one song, yet the playlist checked below still
        // holds two, so filtering keeps songs already checked.
        waitFor(() -> songs.songAdapter.ringtones.size() == 1);
        songs.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(ringtones).receiveResult(songsIntent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        row(0).checkBox.performClick();
        SavedState saved = backAndSave();
        assertEquals("ringtone_random", saved.ringtoneUri);
        ArrayList playlist = new AlarmController(saved.settingsJson).getRingtones();
        assertEquals(2, playlist.size());
        // The ringing alarm plays one of the playlist's songs.
        for (Object song : playlist) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, (Uri) song), new ShadowMediaPlayer.MediaInfo());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        waitFor(() -> alarmManager.getNextAlarmClock() != null);
        ScreensRingTest ring = new ScreensRingTest();
        // fire uses only the app field, so a bare ScreensRingTest with it set is enough to ring
        // this alarm.
        ring.app = app;
        RingtonePlayer2 ringer = ring.fire(shadowOf(alarmManager).peekNextScheduledAlarm().operation).get().ringer;
        waitFor(() -> ringer.isPrepared);
        assertTrue(playlist.contains(ringer.currentUri));
        // The player's data source must match the chosen URI, showing the song picked is the one
        // actually loaded.
        assertEquals(DataSource.toDataSource(app, ringer.currentUri), shadowOf(ringer.player).getDataSource());
    }

    @Test
    public void refusingTheStoragePermissionShowsTheDialog() {
        row(0).itemView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(ringtones).getLastRequestedPermission();
        assertNotNull(request);
        // The denial is delivered by hand, and idling the main looper lets the activity show its
        // dialog before it is looked up.
        ringtones.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
