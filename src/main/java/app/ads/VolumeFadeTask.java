/*
 * Runs one volume step for a RingtonePlayer2. Mode 0 jumps the stream to targetVolume and sets the
 * player to full gain. Any other mode raises the volume by 0.05, capped at the target, and reposts
 * fadeInTask every 4 seconds. The reposting stops once the target is reached or the player is
 * released.
 */
package app.ads;

public final class VolumeFadeTask implements Runnable {

    public final int mode;
    public final RingtonePlayer2 owner;

    public VolumeFadeTask(RingtonePlayer2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                owner.applyStreamVolume(owner.targetVolume);
                owner.setPlayerVolume(1.0F);
                break;
            }
            default:
                RingtonePlayer2 player = this.owner;
                if (!player.released) {
                    if (player.volume != player.targetVolume) {
                        float increased = player.volume +
                                0.05F;
                        player.volume = increased;
                        // Capping with min makes the volume land exactly on targetVolume, so the
                        // inequality check stops reposting despite float rounding. For example,
                        // with a target of 0.7, a volume of 0.6 steps to about 0.65 and then to
                        // 0.7.
                        player.volume = Math.min(increased, player.targetVolume);
                        player.applyStreamVolume(player.volume);
                        if (player.fadeInTask != null) {
                            player.handler.postDelayed(player.fadeInTask, 4000L);
                        }
                    }
                }
        }
    }
}
