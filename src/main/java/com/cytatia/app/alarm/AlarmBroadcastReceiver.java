/*
 * Handles an alarm broadcast as it fires. It first initializes the shared AlarmController and
 * reads the alarm extras. An alarm that is not one-time is handed to an AlarmLoadTask on a
 * background thread. If the scheduled time is more than twenty minutes past, it posts a silent
 * "missed alarm" notification, cancels the stored alarm and returns. Otherwise it starts
 * AlarmService with the same extras, so a stale alarm never rings.
 */
package com.cytatia.app.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.emoji2.text.AlarmStoreHelper;

import channels.NotificationChannelHelper;

import com.google.android.gms.internal.ads.Api26Helper;
import com.cytatia.app.alarm.service.AlarmService;

import app.alarm.prefs.AlarmHelper;

import app.ads.AlarmCancelTask;
import app.ads.AlarmLoadTask;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import controller.AlarmController;

import crash.CrashReporter;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The controller is initialized before anything else so later steps can use it with this
        // receiver's context.
        AlarmController.getInstance().init(context);

        // These defaults are used when the intent is null. Because setTimeMillis stays 0, the
        // twenty-minute check below is then always true, so a null intent posts the missed
        // notification; the id of -1 means no cancel task is submitted.
        long idAlarm = -1;
        int styleAlarm = 0;
        boolean oneTimeAlarm = false;
        int countRepeat = 0;
        long setTimeMillis = 0;
        if (intent != null) {
            idAlarm = intent.getLongExtra("key_id_alarm", -1);
            styleAlarm = intent.getIntExtra("key_style_alarm", 0);
            oneTimeAlarm = intent.getBooleanExtra("key_one_time_alarm", false);
            countRepeat = intent.getIntExtra("key_count_repeat", 0);
            setTimeMillis = intent.getLongExtra("key_set_time_millis", 0);
        }

        // This runs before the missed-alarm check, so a repeating alarm is passed to AlarmLoadTask
        // even when it is then reported as missed.
        if (!oneTimeAlarm) {
            // repeating alarm: run the alarm task in the background
            AlarmHelper alarmHelper = new AlarmHelper(4, context);
            // A new pool is made for each broadcast. shutdown() lets the one submitted task finish
            // but accepts no more, so the threads end once it is done.
            ExecutorService service = Executors.newCachedThreadPool();
            service.execute(new AlarmLoadTask(alarmHelper, idAlarm, 0));
            service.shutdown();
        }

        // 20 * 60 * 1000 is 1,200,000 ms. For example, an alarm set for 07:00 and received at
        // 07:25 gives 07:20 < 07:25, so it counts as missed; received at 07:15, it rings.
        if (setTimeMillis + (20 * 60 * 1000L) < System.currentTimeMillis()) { // hơn 20 phút so với lịch báo thức thì không kích hoạt

            // thông báo bỏ lỡ báo thức
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                AlarmHelper alarmPrefs = AlarmHelper.getInstance(context);
                boolean use24Hour = alarmPrefs.use24HourFormat();
                // The hour pattern follows the user's 24-hour preference. The text reads like
                // 19:05 or 07:05 PM, followed by the weekday and day/month in the default locale.
                String timeSet = use24Hour ? "HH:mm" : "hh:mm a";
                Calendar alarmCalendar = Calendar.getInstance();
                alarmCalendar.setTimeInMillis(setTimeMillis);
                SimpleDateFormat format1 = new SimpleDateFormat(timeSet + " EEEE" + ", dd/MM", Locale.getDefault());
                timeSet = format1.format(alarmCalendar.getTime());

                String CHANNEL_ID = "notification_missed_alarm";
                // Channels exist only from API 26. The channel is created once and found by id on
                // later calls, so its silent, low-importance settings are applied only on first
                // creation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
                    if (notificationChannel == null) {
                        NotificationChannelHelper.prepare();
                        notificationChannel = Api26Helper.newNotificationChannel(
                                NotificationManager.IMPORTANCE_LOW,
                                CHANNEL_ID,
                                "Notification missed alarm");
                        Api26Helper.silenceChannel(notificationChannel);
                        NotificationChannelHelper.configure(notificationChannel);
                        Api26Helper.disableChannelVibration(notificationChannel);

                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }

                // Tapping the notification opens the pending intent built by AlarmHelper.
                PendingIntent pendingIntent = AlarmHelper.createHomePendingIntent(context);

                Resources res = context.getResources();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                builder.setContentTitle(res.getString(R.string.you_missed_alarm));
                builder.setSmallIcon(R.drawable.icon_notification);
                builder.setContentText(timeSet);
                builder.setContentIntent(pendingIntent);
                // Tapping dismisses it.
                builder.setAutoCancel(true);
                builder.setPriority(NotificationCompat.PRIORITY_LOW);

                builder.setCategory(Notification.CATEGORY_ALARM);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                // setVibration
                builder.setVibrate(null);

                // setVibrate(null) and setSilent keep the notification quiet on versions without
                // channels, matching the silenced channel used on newer ones.
                builder.setSilent(true);

                // The fixed id 14 means each new missed-alarm notification replaces the previous
                // one instead of stacking.
                notificationManager.notify(14, builder.build());
            }

            AlarmStoreHelper holder = new AlarmStoreHelper(2, context);
            // The cancel task is submitted only for a real id (0 or above), with mode 1.
            if (idAlarm >= 0) {
                ExecutorService service = Executors.newCachedThreadPool();
                service.execute(new AlarmCancelTask(holder, idAlarm, 1));
                service.shutdown();
            }
            return;
        }

        try {
            // The service gets the same extras as this receiver read, except the scheduled time.
            Intent myintent = new Intent(context, AlarmService.class);
            myintent.putExtra("key_one_time_alarm", oneTimeAlarm);
            myintent.putExtra("key_id_alarm", idAlarm);
            myintent.putExtra("key_style_alarm", styleAlarm);
            myintent.putExtra("key_count_repeat", countRepeat);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 a background start must go through startForegroundService, and
                    // the started service is then expected to call startForeground promptly.
                    ContextCompat.startForegroundService(context, myintent);
                } else {
                    context.startService(myintent);
                }
            } catch (Exception e) {
                // Start failures are reported; anything else thrown in the outer try is swallowed,
                // so the receiver never crashes.
                CrashReporter.getInstance().report(e);
            }
        } catch (Exception e) {

        }
    }
}
