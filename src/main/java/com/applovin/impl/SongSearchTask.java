/*
 * Queries MediaStore inside run, filters the rows and wraps them as RingtoneItems, then posts the
 * list back through runOnUiThread, so run may be called from any thread.
 */
package com.applovin.impl;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.DeferredCall;

import app.ads.AlarmUtils;
import app.alarm.list.RingtoneItem;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Kind 3 (the app's own song loader under an ads-like name): lists the device's music from
 * MediaStore whose title contains the query (any case; empty or null lists all) and hands the
 * list to the screen (DeferredCall kind 22). The flag is false at the only call.
 */
public final class SongSearchTask implements Runnable {
    public final RingtoneSongListActivity activity;
    public final boolean flag;
    public final String query;
    public final int kind;

    public SongSearchTask(RingtoneSongListActivity activity, boolean flag, String query, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        // The query and the titles are both lowercased with the default locale, so matching
        // ignores case. An empty filter is contained in every title, so no query lists every song.
        String filter = query == null ? "" : query.toLowerCase(Locale.getDefault());
        // The projection order makes column 0 the id and column 1 the title, as read below.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        // IS_MUSIC != 0 leaves out non-music audio and the rows come sorted by title.
        // Try-with-resources closes the cursor and also accepts a null one.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String title = cursor.getString(1);
                // Rows without a title are dropped even when the filter is empty.
                if (title == null || !title.toLowerCase(Locale.getDefault()).contains(filter)) continue;
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                list.add(new RingtoneItem(title, id, uri, R.drawable.ic_image_ringtone, AlarmUtils.getColorForId(id), 0));
            }
        } catch (RuntimeException e) {
            android.util.Log.w("SongSearchTask", "songs not readable", e);
        }
        activity.runOnUiThread(new DeferredCall(22, activity, list));
    }
}
