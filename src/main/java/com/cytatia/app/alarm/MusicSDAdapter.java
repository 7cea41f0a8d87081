/*
 * Binds a list of MusicSD items into rows. Each row shows a radio button titled with its track and
 * an image that toggles playback of that track. Taps only change shared fields (intPositionRadio
 * for the checked row, intPositionMusic for the playing row) and then call notifyDataSetChanged.
 * The rebinding that follows is where getView actually checks radios, swaps icons, and starts or
 * stops the single shared MediaPlayer. When SOK is "save", binding the checked row also writes its
 * details into TableMusic of MusicSQLite.sqlite and releases the player, so callers must set SOK
 * and then trigger a redraw to persist a choice.
 */
package com.cytatia.app.alarm;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.io.IOException;
import java.util.List;

public class MusicSDAdapter extends BaseAdapter {

    Context mycontext;
    int mylayout;
    List<MusicSD> arrayMusicSD;
    private SQLiteDatabase databaseMusic;
    private final String DATABASEMUSIC = "MusicSQLite.sqlite";
    /**
     * Only the exact text "save" makes getView persist the checked row; the default "no" or any
     * other value skips the write.
     */
    public String SOK = "no";
    /**
     * Row whose track plays, or -1 for none; the image tap toggles it and getView starts or stops
     * playback to match.
     */
    public int intPositionMusic = -1;
    /**
     * The single player shared by all rows; every path that replaces or drops it releases it first
     * and then sets the field to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * The row whose preview mediaPlayer was started for, or -1 once no row previews. Redraws of
     * that row leave its preview playing.
     */
    int intPositionPlayer = -1;
    /**
     * Checked row, or -1 before any pick; getView checks only this row and unchecks the rest, so
     * at most one radio shows as checked.
     */
    int intPositionRadio = -1;
    public MusicSDAdapter(Context context, int layout, List<MusicSD> MusicSDList) {
        mycontext = context;
        mylayout = layout;
        arrayMusicSD = MusicSDList;
    }

    @Override
    public int getCount() {
        return arrayMusicSD.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // A fresh row view is inflated on each call while the inflater is available, so the
            // listeners below go onto a view that has none set yet.
            view = inflater.inflate(mylayout, null);
        }
        final RadioButton radioButton = view.findViewById(R.id.radioCustomsMusicSd);
        radioButton.setText(arrayMusicSD.get(position).sTitle);
        final ImageView imageView = view.findViewById(R.id.imageViewCustomsMusicSd);
        if (intPositionRadio == position) {
            // The write happens while binding, so it repeats on every redraw of the checked row
            // for as long as SOK stays "save".
            if (SOK.equals("save")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("Title", arrayMusicSD.get(position).sTitle);
                contentValues.put("Data", arrayMusicSD.get(position).IDColumn);
                databaseMusic = SQLite.initDatabase(mycontext, DATABASEMUSIC);
                // Row ID 1 receives the title in Title and the media ID in Data; row ID 2 receives
                // the data string in its Title column.
                databaseMusic.update("TableMusic", contentValues, "ID = ?", new String[]{"1"});
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("Title", arrayMusicSD.get(position).stringData);
                databaseMusic.update("TableMusic", contentValues2, "ID = ?", new String[]{"2"});
                databaseMusic.close();
                // After a save, the player is stopped if it is playing, released in both branches
                // and left null.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        }
        // Playback starts while the row is being bound, once each time a row is picked for
        // preview. Later redraws of that row keep the track playing.
        if (intPositionMusic == position) {
            imageView.setImageResource(R.drawable.stop_music);
            // This guard keeps redraws from restarting the same track: picking row 2 while row 0
            // plays moves intPositionPlayer from 0 to 2, releases the old player and builds a new
            // one.
            if (intPositionPlayer != position) {
                intPositionPlayer = position;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                mediaPlayer = new MediaPlayer();
                try {
                    long currentTrackId = arrayMusicSD.get(position).IDColumn;
                    // The track is addressed by its ID appended to the external audio content URI,
                    // not by a file path.
                    Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentTrackId);
                    mediaPlayer.setDataSource(mycontext, trackUri);
                } catch (IOException e) {
                    // If the source can't be set, the player is released and nulled, so the check
                    // below skips preparation and nothing plays, though the row still shows the
                    // stop icon.
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (mediaPlayer != null) {
                    // prepareAsync returns at once and start runs from the prepared callback, so
                    // binding does not wait for the track to load.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.prepareAsync();
                }
            }
        }
        // With no row selected for playback, every bound row stops and releases the player and
        // clears intPositionPlayer, so picking the same row again later starts a new player.
        if (intPositionMusic == -1) {
            intPositionPlayer = -1;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
        if (intPositionRadio == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        // Attached after setChecked, so the state set during binding does not fire it on the
        // freshly inflated row.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any checked change on this row makes it the checked row; the full redraw then
                // unchecks every other row.
                intPositionRadio = position;
                notifyDataSetChanged();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the playing row's image clears the selection and stops playback on
                // redraw; tapping any other row's image moves playback there.
                if (intPositionMusic == position) {
                    intPositionMusic = -1;
                } else {
                    intPositionMusic = position;
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
