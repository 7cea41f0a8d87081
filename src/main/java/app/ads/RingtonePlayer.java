/*
 * Plays one sound resource at a time through a MediaPlayer that frees itself. playSound does
 * nothing while a player exists. Completion or an error releases the player and sets it to null,
 * so the next call can create a new one.
 */
package app.ads;

import android.content.Context;
import android.media.MediaPlayer;

import crash.CrashReporter;

public final class RingtonePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public MediaPlayer player;
    public final Context context;

    public RingtonePlayer(Context context) {
        this.context = context;
    }

    public final void playSound(int resid) {
        try {
            if (player == null) {
                // MediaPlayer.create returns null on failure. The NullPointerException that
                // follows is caught and reported, and player stays null.
                player = MediaPlayer.create(context, resid);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
                player.start();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (player != null) {
            player.release();
            player = null;
        }
        // Returning false makes MediaPlayer also call onCompletion, which then finds player
        // already null.
        return false;
    }
}
