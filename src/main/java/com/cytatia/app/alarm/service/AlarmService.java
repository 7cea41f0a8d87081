/*
 * Runs a ringing alarm as a foreground service and acts on the user's choice, which arrives as the
 * "key_action" extra of each start intent. onStartCommand first puts the service in the foreground
 * with a notification built by notificationHelper. On the first start only, it records the
 * one-time flag and repeat count and loads the alarm on a worker thread through AlarmLoadTask.
 * Actions 2 to 5 call scheduleRepeat, which sets the alarm again a few minutes ahead, posts a
 * silent "next alarm" notification and stops the service; action 7 mutes the ringer, and action 1
 * stops the service. onDestroy frees the ringer, vibration and controller, tells the alarm
 * activity by broadcast, and passes a one-time alarm that was not rescheduled to AlarmStoreHelper
 * on a worker thread.
 */
package com.cytatia.app.alarm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.activity.DeferredCall;
import androidx.emoji2.text.AlarmStoreHelper;

import channels.NotificationChannelHelper;

import com.google.android.gms.internal.ads.Api26Helper;
import com.cytatia.app.alarm.ButtonActionBroadcastReceiver;
import com.cytatia.app.alarm.R;

import app.alarm.prefs.AlarmHelper;

import app.ads.AlarmLoadTask;
import app.ads.BoolCallback;
import app.ads.RingtonePlayer2;
import app.ads.SavedState;
import app.ads.AlarmUtils;
import app.ads.VolumeFadeTask;

import androidx.core.app.NotificationCompat;

import controller.AlarmController;

import crash.CrashReporter;

import compat.ApiHelper;

import tasks.SnoozeTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmService extends Service implements BoolCallback {

    /**
     * Static, so it is shared across service instances; onDestroy resets it to null.
     */
    public static SavedState currentAlarm;
    /**
     * Wall-clock time in milliseconds at which the pending snooze ends; scheduleSnooze sets it and
     * onDestroy resets it to 0.
     */
    public static long snoozeEndTime = 0;
    /**
     * Set in onCreate; cleared by onDestroy, and also just before each stopSelf call so other code
     * sees the change at once.
     */
    public static boolean running = false;

    /**
     * Guards the one-time setup in onStartCommand, so repeated or redelivered start intents do not
     * load the alarm again or reset repeatCount.
     */
    public boolean started = false;

    public AlarmController alarmSettings;
    public RingtonePlayer2 ringer;
    /**
     * No code in this file assigns it; scheduleRepeat does nothing while it is null, and onDestroy
     * passes it to the store only when it is set.
     */
    public SavedState alarm;
    public Notification notification;
    /**
     * disableOnDestroy starts true and only scheduleRepeat clears it, so onDestroy passes a
     * one-time alarm to the store only when the alarm was not set to ring again.
     */
    public boolean foreground = false, oneTimeAlarm = false, disableOnDestroy = true;
    /**
     * Seeded from "key_count_repeat" on the first start, then incremented by each scheduleRepeat
     * before the count goes to scheduleAlarmClock.
     */
    public int repeatCount = 0;

    public AlarmHelper vibrator;
    public AlarmHelper notificationHelper;

    public SnoozeTask snoozeTask;
    /**
     * Bound to the main looper, so the snooze task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Allows one pending snooze at a time and returns while snoozeTask is set. For example,
     * minutes = 5 gives a delay of 300000 ms, and snoozeEndTime becomes now + 300000.
     */
    public final void scheduleSnooze(long minutes) {
        if (snoozeTask != null) return;
        snoozeTask = new SnoozeTask(this, 3);
        long delay = minutes * 60000L;
        snoozeEndTime = System.currentTimeMillis() + delay;
        handler.postDelayed(snoozeTask, delay);
    }

    /**
     * Sets the alarm to ring again after the given number of minutes, then stops the service. For
     * example, minutes = 10 gives a trigger time of now + 600000 ms.
     */
    public final void scheduleRepeat(int minutes) {
        if (alarm == null) return;
        // Cleared first so that the onDestroy caused by stopSelf below keeps the alarm active,
        // since it will ring again.
        disableOnDestroy = false;
        repeatCount++;
        boolean is24Hour = AlarmHelper.getInstance(this).use24HourFormat();
        AlarmHelper.getInstance(this).saveLong("id_alarm_repeat", alarm.id);

        // The trigger time here and the displayed time below each read the clock separately, so
        // they can differ by a few milliseconds.
        new AlarmHelper(4, this).scheduleAlarmClock(alarm, 2, System.currentTimeMillis() + (minutes * 60000L), repeatCount, true);

        String time = AlarmUtils.formatAlarmTime(this, is24Hour, System.currentTimeMillis() + (minutes * 60000L));

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        long idAlarm = alarm.id;
        if (nm != null) {
            // The channel is created once on API 26 and later, with low importance, no sound and
            // no vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel("notification_alarm_repeat") == null) {
                NotificationChannelHelper.prepare();
                NotificationChannel channel = Api26Helper.newNotificationChannel(NotificationManager.IMPORTANCE_LOW, "notification_alarm_repeat", "Notification alarm repeat");
                Api26Helper.silenceChannel(channel);
                NotificationChannelHelper.configure(channel);
                Api26Helper.disableChannelVibration(channel);
                nm.createNotificationChannel(channel);
            }

            PendingIntent onClick = AlarmHelper.createHomePendingIntent(this);

            String title = getResources().getString(R.string.next_alarm);
            Resources res = getResources();
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(this, "notification_alarm_repeat");
            builderCompat.setContentTitle(title);
            builderCompat.setSmallIcon(R.drawable.icon_notification);
            builderCompat.setContentText(time);
            builderCompat.setContentIntent(onClick);

            //Delete;
            Intent deleteIntent = new Intent(this, ButtonActionBroadcastReceiver.class);
            // Swiping the notification away and tapping its Cancel button both send key_action 2
            // with the alarm id to ButtonActionBroadcastReceiver. Request code 7 together with
            // FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent that has the
            // same code.
            deleteIntent.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
            deleteIntent.putExtra("key_action", 2);
            deleteIntent.putExtra("key_id_alarm", idAlarm);
            PendingIntent onDelete = PendingIntent.getBroadcast(this, 7, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builderCompat.setDeleteIntent(onDelete);
            builderCompat.addAction(R.drawable.ic_notification_alarm_cancel, res.getString(R.string.cancel), onDelete);

            // Secret visibility keeps the notification off the lock screen.
            builderCompat.setVisibility(NotificationCompat.VISIBILITY_SECRET);
            builderCompat.setCategory("alarm");
            builderCompat.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
            builderCompat.setVibrate(null);

            builderCompat.setSilent(true);

            // Posted through NotificationManager under id 13, apart from the foreground
            // notification, so it stays visible after stopSelf ends the service.
            nm.notify(13, builderCompat.build());
        }

        running = false;
        stopSelf();
    }

    /**
     * Builds the notification once, caches it, and goes into the foreground. The foreground flag
     * makes later calls return at once. If an exception is thrown, it is reported and foreground
     * stays false, so the next call tries again.
     */
    public final void startForegroundNotification(int alarmType, long idAlarm) {
        if (foreground) return;
        try {
            if (notification == null)
                notification = notificationHelper.buildAlarmNotification(alarmType, idAlarm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ApiHelper.startForegroundCompat(this, notification);
            } else {
                // Below Android Q the service uses the fixed notification id 393939.
                startForeground(393939, notification);
            }
            foreground = true;
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onResult(boolean success) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Both helpers are created here, before onStartCommand and onDestroy use them.
        notificationHelper = new AlarmHelper(this);
        vibrator = new AlarmHelper((ContextWrapper) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        currentAlarm = null;
        snoozeEndTime = 0;
        // Removing the pending snooze keeps it from firing after the service is gone.
        if (snoozeTask != null) {
            handler.removeCallbacks(snoozeTask);
            snoozeTask = null;
        }
        AlarmController.getInstance().release();
        vibrator.stopVibration();
        if (ringer != null) {
            ringer.shutdown();
            ringer = null;
        }

        // The broadcast is limited to this app's package and carries key_action 1 for the alarm
        // activity.
        Intent intent = new Intent("com.cytatia.app.alarm.ACTIVITY_ALARM");
        intent.setPackage(getPackageName());
        intent.putExtra("key_action", 1);
        sendBroadcast(intent);

        // Only a one-time alarm that scheduleRepeat did not touch reaches the store.
        if (oneTimeAlarm && disableOnDestroy) {
            AlarmStoreHelper alarmStore = new AlarmStoreHelper(2, this);
            SavedState finishedAlarm = alarm;
            if (finishedAlarm != null) {
                // The store call runs off the main thread; shutdown lets the queued task finish
                // and then frees the thread.
                ExecutorService execService = Executors.newCachedThreadPool();
                execService.execute(new DeferredCall(18, alarmStore, finishedAlarm));
                execService.shutdown();
            }
        }
    }

    /**
     * With a null intent, as on some restarts, the defaults are id -1, style 0, action 0 and count
     * 0, so only the foreground step and the first-start load run.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long idAlarm = -1;
        int style = 0;
        int action = 0;
        int countRepeat = 0;
        boolean isOneTime = false;
        if (intent != null) {
            idAlarm = intent.getLongExtra("key_id_alarm", -1);
            style = intent.getIntExtra("key_style_alarm", 0);
            countRepeat = intent.getIntExtra("key_count_repeat", 0);
            isOneTime = intent.getBooleanExtra("key_one_time_alarm", false);
            action = intent.getIntExtra("key_action", 0);
        }

        startForegroundNotification(style, idAlarm);
        // The second call returns at once when the first one succeeded, and tries again when the
        // first one failed.
        startForegroundNotification(style, idAlarm);

        if (!started) {
            oneTimeAlarm = isOneTime;
            started = true;
            repeatCount = countRepeat;
            // The load runs on a worker thread; the switch below does not wait for it to finish.
            ExecutorService execService = Executors.newCachedThreadPool();
            execService.execute(new AlarmLoadTask(this, idAlarm, 1));
            execService.shutdown();
        }

        // Maps each action to a step: 1 stops, 2 and 3 repeat in 5 minutes, 4 in 10, 5 in 15, and
        // 7 mutes. Any other value leaves the alarm ringing.
        switch (action) {
            case 1:
                running = false;
                stopSelf();
                break;
            case 2:
            case 3:
                scheduleRepeat(5);
                break;
            case 4:
                scheduleRepeat(10);
                break;
            case 5:
                scheduleRepeat(15);
                break;
            case 7:
                RingtonePlayer2 player = ringer;
                if (player != null) {
                    // Both pending volume tasks are removed before muting, so neither of them runs
                    // over the mute.
                    Handler playerHandler = player.handler;
                    VolumeFadeTask pending = player.fadeInTask;
                    if (pending != null) {
                        playerHandler.removeCallbacks(pending);
                        player.fadeInTask = null;
                    }
                    VolumeFadeTask resume = player.stopTask;
                    if (resume != null) {
                        playerHandler.removeCallbacks(resume);
                        player.stopTask = null;
                    }
                    // Mute now and run a follow-up task one minute later
                    player.setPlayerVolume(0.0F);
                    player.applyStreamVolume(0.0F);
                    player.stopTask = new VolumeFadeTask(player, 0);
                    playerHandler.postDelayed(player.stopTask, 60000L);
                }
                // The vibration stops along with the sound.
                vibrator.stopVibration();
                break;
        }


        // If the process is killed, the system restarts the service and delivers the last intent
        // again; the new instance has started false, so it loads the alarm again.
        return START_REDELIVER_INTENT;
    }
}
