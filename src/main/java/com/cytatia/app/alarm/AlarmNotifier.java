/*
 * Posts, replaces or removes one ongoing notification under a fixed id, and turns Calendar
 * weekdays into localized names. Every show uses the same id, so a snooze notice replaces a quick
 * alarm notice, and cancel or cancelSnooze removes whichever is shown.
 */
package com.cytatia.app.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The one notice of the old screens: the pending quick alarm or a snooze.
 */
public final class AlarmNotifier {

    private static final int NOTIFICATION_ID = 1111;
    private static final String CHANNEL_ID = "alarm_notifier";

    public static void show(Context context, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Registering an id that already exists still leaves one
        // channel, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.title_alarm_notifi), NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notice opens StartActivity. FLAG_UPDATE_CURRENT reuses the pending intent
        // for request code 1111, and FLAG_IMMUTABLE is required when targeting API 31 and later.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID,
                new Intent(context, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.title_alarm_notifi))
                .setContentText(text)
                .setContentIntent(pi)
                .setOngoing(true)
                .build());
    }

    public static void cancel(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    public static void showSnooze(Context context, int minutes) {
        // E.g. minutes 10 gives the sleep label followed by " 10'".
        show(context, context.getString(R.string.sleep) + " " + minutes + "'");
    }

    public static void cancelSnooze(Context context) {
        cancel(context);
    }

    /** dayOfWeek as in Calendar.DAY_OF_WEEK. */
    public static String getDayName(Context context, int dayOfWeek) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        // Calendar.SUNDAY is 1, so the index is dayOfWeek - 1. Values outside 1..7 throw
        // ArrayIndexOutOfBoundsException.
        return context.getString(names[dayOfWeek - 1]);
    }
}
