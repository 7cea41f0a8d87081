/*
 * Static helper applied to a NotificationChannel before the channel is registered with the system.
 */
package channels;

import android.app.NotificationChannel;

/**
 * Channel settings beside those of Api26Helper.silenceChannel and disableChannelVibration (API 26
 * and later).
 */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    public static void prepare() {
    }

    public static void configure(NotificationChannel channel) {
        // Notices on this channel put no badge on the app icon.
        channel.setShowBadge(false);
    }
}
