/*
 * Keeps at most one MediaPlayer at a time. prepare turns an alarm id into a Uri from the shared
 * preferences, and the play methods start it. Every start, completion and error goes through stop,
 * which releases the player and reports the state to the listener. Volume outlives the player, so
 * a new start uses the last value set.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import org.json.JSONArray;

import java.util.Random;

/**
 * Plays an old alarm's ringtone on the alarm stream, or previews one.
 */
public class AlarmPlayer {

    public interface PlayerListener {
        void onPlayerStateChanged(boolean playing);

        void onPlayerEnded();

        void onPlayerError();
    }

    private final Context context;
    private final PlayerListener listener;
    private MediaPlayer mediaPlayer;
    private Uri alarmUri;
    private float volume = 1f;

    public AlarmPlayer(Context context, PlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Picks alarm id's sound: "uri_ringtone_" + id, the system default when unset, or a random song
     * of "jonson_id_ringtone_" + id for "ringtone_random".
     */
    public void prepare(int alarmId) {
        String uri = AppPrefs.getInstance(context).getString("uri_ringtone_" + alarmId, null);
        alarmUri = null;
        // Random mode reads the JSON array of song ids and draws one index uniformly, e.g. three
        // ids give nextInt(3), a value in 0..2.
        if ("ringtone_random".equals(uri)) {
            try {
                JSONArray ids = new JSONArray(AppPrefs.getInstance(context).getString("jonson_id_ringtone_" + alarmId, "[]"));
                if (ids.length() > 0) {
                    alarmUri = AlarmUtils.getSongUri(ids.getLong(new Random().nextInt(ids.length())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uri != null) {
            alarmUri = Uri.parse(uri);
        }
        if (alarmUri == null) {
            alarmUri = AlarmUtils.getDefaultRingtoneUri();
        }
    }

    /** Plays the prepared alarm sound in a loop. */
    public void play() {
        start(alarmUri != null ? alarmUri : AlarmUtils.getDefaultRingtoneUri(), true);
    }

    /** Plays one sound once, as a preview. */
    public void play(Uri uri) {
        start(uri, false);
    }

    private void start(Uri uri, boolean loop) {
        // Stopping first keeps only one player alive. The listener sees false for the old player
        // before true for the new one.
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            // USAGE_ALARM plays on the alarm stream, so loudness follows the alarm volume rather
            // than the media volume.
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setDataSource(context, uri);
            mp.setLooping(loop);
            mp.setVolume(volume, volume);
            mp.setOnCompletionListener(p -> {
                stop();
                listener.onPlayerEnded();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                stop();
                listener.onPlayerError();
                return true;
            });
            // prepare blocks until the source is ready. On failure the catch releases the new
            // player and mediaPlayer stays null, so no true state is reported.
            mp.prepare();
            mp.start();
            mediaPlayer = mp;
            listener.onPlayerStateChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop can throw on a player in a bad state. release must still run, so that
                // exception is ignored.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
            listener.onPlayerStateChanged(false);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
