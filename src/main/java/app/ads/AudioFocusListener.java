/*
 * Forwards audio focus changes to a RingtonePlayer2. Regaining focus resumes it, a transient loss
 * pauses it and a permanent loss shuts it down. Ducking and any other focus code reach default and
 * change nothing.
 */
package app.ads;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final RingtonePlayer2 owner;

    public AudioFocusListener(RingtonePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        RingtonePlayer2 player = this.owner;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                player.resume();
                break;
            }
            default:
            break;
            case AudioManager.AUDIOFOCUS_LOSS: {
                player.shutdown();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                player.pause();
            }
        }
    }
}
