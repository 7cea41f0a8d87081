package app.ads;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Api26Helper;
import com.cytatia.app.alarm.R;

import crash.CrashReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * A media player for alarm or ringtone playback that requests audio focus,
 * rotates through a playlist and sets the alarm stream volume.
 *
 * <p>This class handles:</p>
 * <ul>
 *     <li>Single playback and rotation through a shuffled playlist</li>
 *     <li>Optional fade-in of the alarm stream volume</li>
 *     <li>Playback toggling</li>
 *     <li>Restoring the saved alarm stream volume on shutdown</li>
 * </ul>
 */
public final class RingtonePlayer2 implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * The playlist used during playback rotation.
     */
    public ArrayList playlist;

    /**
     * The currently active URI for playback.
     */
    public Uri currentUri;

    /**
     * The underlying Android {@link MediaPlayer} instance.
     */
    public MediaPlayer player;

    /**
     * Receives true after resume and false after pause; may be null, which both paths check.
     */
    public final BoolCallback callback;
    public final Context context;
    public final android.media.AudioAttributes attributes;
    /**
     * Non-null while focus is held; requestFocus asks for focus only when this is null, and
     * shutdown abandons focus and clears it.
     */
    public AudioFocusListener focusListener;

    /**
     * -1 means no volume was saved; shutdown restores the alarm stream only when this is 0 or
     * more.
     */
    public int savedStreamVolume = -1;

    /**
     * Fractions of the alarm stream maximum; applyStreamVolume scales them to stream steps.
     */
    public float volume = 1f, targetVolume;
    /**
     * Next playlist position read by nextUri; it wraps to 0 when out of range, so the rotation
     * repeats.
     */
    public int listIndex = 0;
    /**
     * Counts failed tracks; once it reaches the playlist size, playNextTrack stops trying the
     * playlist.
     */
    public int trackIndex = 0;

    /**
     * When false, caught exceptions are dropped without being reported.
     */
    public boolean verbose = true;
    /**
     * isPrepared guards every call that needs a prepared player; playOnPrepared decides whether
     * onPrepared starts or pauses.
     */
    public boolean isPrepared, playOnPrepared = false;
    public boolean released = false;
    public VolumeFadeTask fadeInTask;
    public VolumeFadeTask stopTask;
    /**
     * Main-looper handler, so the volume tasks run on the main thread.
     */
    public final Handler handler;

    /**
     * Constructs a ringtone player instance and prepares its audio attributes.
     *
     * @param context Application provides playback environment
     * @param callback Component provides playback state listener
     */
    public RingtonePlayer2(Context context, BoolCallback callback) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        // USAGE_ALARM routes playback to the alarm stream, the same stream whose volume this class
        // sets.
        attributes = new android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
    }

    /**
     * Creates and initializes a new MediaPlayer instance.
     *
     * <p><b>Why:</b> Configure playback behavior and lifecycle callbacks once.</p>
     *
     * @param looping true enables looping playback mode
     */
    public void createPlayer(boolean looping) {
        // Any earlier player is released first so only one exists; this also clears isPrepared.
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setLooping(looping);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            // Keeps the CPU running during playback with the screen off; this needs the WAKE_LOCK
            // permission.
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setAudioAttributes(attributes);
        } catch (Exception e) {
            // On failure the player may be null or half configured; prepareUri returns false when
            // it is null.
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Retrieves the next URI from the playlist.
     *
     * @return the URI to play next
     */
    public Uri nextUri() {
        // With no playlist, currentUri comes back unchanged, which is how single-URI playback
        // passes its URI through.
        if (playlist != null && !playlist.isEmpty()) {
            // With 3 entries, after index 2 is read listIndex is 3, so the next call reads index
            // 0.
            if (listIndex < 0 || listIndex >= playlist.size()) {
                listIndex = 0;
            }
            currentUri = (Uri) playlist.get(listIndex);
            listIndex++;
        }
        return currentUri;
    }

    /**
     * Plays the next item in the playlist, or falls back to the bundled default ringtone.
     *
     * <p><b>Why:</b> Provides a uniform continuation behavior across error,
     * fallback, and completion events.</p>
     */
    public void playNextTrack() {
        // The fallback applies when the playlist is missing, empty or fully failed; with 3
        // entries, the third failure switches to it. Looping repeats that one sound.
        if (playlist == null || playlist.isEmpty() || trackIndex >= playlist.size()) {
            createPlayer(true);
            prepareUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.a_bell));
            return;
        }
        boolean isOk = false;
        try {
            if (player != null) {
                // reset returns the player to idle so a new data source can be set; a null player
                // or a failed reset counts as a failed track.
                player.reset();
                isOk = true;
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
        if (isOk) {
            if (!prepareUri(nextUri())) {
                isOk = false;
            }
        }
        // Each failure advances trackIndex, so the recursion reaches the fallback within
        // playlist-size steps.
        if (!isOk) {
            trackIndex++;
            playNextTrack();
        }
    }

    /**
     * Saves the current alarm stream volume and sets the starting volume,
     * optionally scheduling a fade-in.
     *
     * @param targetVolumeLevel final playback volume
     * @param enableFadeIn true enables gradual fade-in
     */
    public void startPlayback(float targetVolumeLevel, boolean enableFadeIn) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Remember the current stream volume so shutdown can restore it
        savedStreamVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        targetVolume = targetVolumeLevel;

        if (enableFadeIn) {
            volume = 0; // Start silently
            // With a target of 0 no fade is scheduled and the stream stays at 0.
            if (targetVolume > 0) {
                // Kept in a field so shutdown can cancel it.
                fadeInTask = new VolumeFadeTask(this, 1);
                handler.postDelayed(fadeInTask, 4000); // First fade step after 4s
            }
        } else {
            volume = targetVolume; // Start at the target volume
        }

        // Applied in both branches so the stream starts at the chosen level.
        applyStreamVolume(volume);
    }

    /**
     * Adjusts player output volume.
     *
     * @param level normalized volume level
     */
    public void setPlayerVolume(float level) {
        try {
            // Before preparation the call is skipped, not queued.
            if (isPrepared && player != null) {
                player.setVolume(level, level);
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Adjusts system alarm stream volume.
     *
     * @param level normalized volume level
     */
    public void applyStreamVolume(float level) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Scale the normalized level to the stream's range
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            // Level 0.6 with max 7 gives round(4.2) = 4; level 0.5 gives round(3.5) = 4.
            int actualVol = Math.round(level * max);
            // Suppresses the sound and vibration the volume change would otherwise play.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, actualVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Sets the data source and starts asynchronous preparation.
     *
     * @param uri requested ringtone
     * @return true if preparation was started
     */
    public boolean prepareUri(Uri uri) {
        try {
            if (player != null) {
                // Needs an idle player, so callers create or reset one first; the result arrives
                // in onPrepared or onError.
                player.setDataSource(context, uri);
                player.prepareAsync();
                return true;
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    // STATE MANAGEMENT

    /**
     * Pauses playback and fires callback.
     */
    public void pause() {
        try {
            if (isPrepared && player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
        // The callback fires even when nothing was paused.
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Resumes playback if currently paused and prepared.
     */
    public void resume() {
        try {
            if (isPrepared && player != null && !player.isPlaying()) {
                player.start();
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Stops the provided ringtone if it is the current one, otherwise starts playing it.
     *
     * <p>Falls back to the bundled default ringtone if the selected one cannot be opened
     * and fallback is allowed; otherwise shows a message.</p>
     *
     * @param canFallback true = bundled fallback allowed if ringtone unreadable
     */
    public void toggleRingtone(boolean canFallback, Uri uri) {
        // Marks the next preparation to start playing, even when this call stops the current
        // ringtone.
        requestFocus();

        // The same URI again acts as stop; two nulls also compare equal here.
        if (Objects.equals(currentUri, uri)) {
            currentUri = null;
            pause(); // Also notifies the callback with false
            releasePlayer();
        } else {
            // Set before nextUri, which returns it when no playlist is set.
            currentUri = uri;
            createPlayer(true);
            if (!prepareUri(nextUri())) {
                if (canFallback) {
                    createPlayer(true);
                    prepareUri(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.a_bell));
                } else {
                    Toast.makeText(context, context.getString(R.string.this_ringtone_cannot), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Plays a single URI in a loop.
     *
     * @param ringtone the target URI
     */
    public void playSingle(Uri ringtone) {
        requestFocus();

        currentUri = ringtone;
        createPlayer(true);
        // A failed start counts as one failed track before moving on.
        if (!prepareUri(nextUri())) {
            trackIndex++;
            playNextTrack();
        }
    }

    /**
     * Shuffles the provided playlist and begins playback through it.
     *
     * @param uris list of ringtone URIs to cycle through
     */
    public void playPlaylist(ArrayList uris) {
        requestFocus();

        playlist = uris;
        // Shuffles the caller's list in place, since playlist refers to the same object.
        Collections.shuffle(playlist);
        // Loops only with a single entry; with more, onCompletion advances to the next track.
        createPlayer(playlist.size() == 1);
        if (!prepareUri(nextUri())) {
            trackIndex++;
            playNextTrack();
        }
    }

    /**
     * Releases and clears the internal MediaPlayer instance.
     *
     * <p><b>Why:</b> Avoids use-after-release errors and prevents stalled playback state.</p>
     */
    public void releasePlayer() {
        // Cleared before release so no caller treats a releasing player as ready.
        isPrepared = false;
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Stops playback, releases the player, cancels pending volume tasks, abandons
     * audio focus and restores the saved alarm stream volume.
     */
    public void shutdown() {
        released = true;
        currentUri = null;

        // pause needs the live player, so it runs before release; it also reports false to the
        // callback.
        pause();
        releasePlayer();

        // Pending volume tasks are removed so none changes the stream after it is restored below.
        if (fadeInTask != null) {
            handler.removeCallbacks(fadeInTask);
            fadeInTask = null;
        }
        if (stopTask != null) {
            handler.removeCallbacks(stopTask);
            stopTask = null;
        }

        Context context = this.context;
        try {
            if (focusListener != null) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioFocusRequest req = Api26Helper.newAudioFocusRequestBuilder()
                            .setAudioAttributes(attributes)
                            .setOnAudioFocusChangeListener(focusListener).build();
                    if (am != null) Api26Helper.abandonAudioFocusRequest(am, req);
                } else {
                    if (am != null) am.abandonAudioFocus(focusListener);
                }
                // Cleared so a later requestFocus asks for focus again.
                focusListener = null;
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }

        // Restores the level saved by startPlayback.
        int tmp = savedStreamVolume;
        if (tmp >= 0) {
            try {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                am.setStreamVolume(AudioManager.STREAM_ALARM, tmp, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } catch (Exception e) {
                if (verbose) CrashReporter.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Once a track completes, immediately try next in playlist or fallback
        isPrepared = false;
        // A looping player does not report completion, so this advances only non-looping playback.
        playNextTrack();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;

        // Error state: move on to the playlist or the bundled default ringtone immediately
        Toast.makeText(context, context.getString(R.string.this_ringtone_cannot), Toast.LENGTH_SHORT).show();
        // Counts the failure so a failing playlist ends at the fallback.
        trackIndex++;
        playNextTrack();

        // Handled, so the player does not also report completion and advance a second time.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // requestFocus sets playOnPrepared, and every play path calls it first.
        if (playOnPrepared) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Audio focus changes are ignored.
     *
     * @param focusChange state of audio focus
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Marks playback to start once prepared and requests audio focus if not yet held.
     */
    public void requestFocus() {
        // Set even if the focus request fails, so playback still starts.
        playOnPrepared = true;

        try {
            if (focusListener == null) {
                focusListener = new AudioFocusListener(this);

                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioFocusRequest req = Api26Helper.newAudioFocusRequestBuilder()
                            .setAudioAttributes(attributes)
                            .setOnAudioFocusChangeListener(focusListener).build();
                    if (am != null) Api26Helper.requestAudioFocus(am, req);
                } else {
                    // Before O, focus is requested for the alarm stream with transient gain.
                    if (am != null) am.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            }
        } catch (Exception e) {
            if (verbose) CrashReporter.getInstance().recordException(e);
        }
    }

}
