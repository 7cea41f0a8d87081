/*
 * Runs a foreground service that holds a RingtonePlayer2 and a vibration helper for a finished
 * countdown and ends itself on a timer or when cancelled. onCreate stops a running
 * StopWatchService, creates the player and helper, runs a TimeoutTask in mode 1 on a worker
 * thread, and posts the mode-0 timeoutTask on the main handler after five minutes. The first
 * onStartCommand posts the foreground notification. Its Cancel button and swipe-away both restart
 * this service with key_action 1, which stops it. onDestroy shuts down the player, stops
 * vibration, removes the pending timeout and releases the controller.
 */
package com.cytatia.app.alarm.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import channels.NotificationChannelHelper;

import com.google.android.gms.internal.ads.Api26Helper;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.StopWatchActivity;

import app.ads.BoolCallback;
import app.ads.RingtonePlayer2;

import app.alarm.prefs.AlarmHelper;

import androidx.core.app.NotificationCompat;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import countdown.TimeoutTask;

import controller.AlarmController;

import crash.CrashReporter;

public class RingtoneCountDownService extends Service implements BoolCallback {

    /**
     * Set in onCreate and cleared in onDestroy; other code can read it to see whether the service
     * is alive.
     */
    public static boolean running = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a final field so onDestroy can remove the same posted instance.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(this, 0);

    public boolean started = false;
    public AlarmHelper vibrator;
    public RingtonePlayer2 ringer;

    /**
     * On API 26 and later the service is started as a foreground service, which must call
     * startForeground soon after; the first onStartCommand does this. Failures are reported and
     * not thrown.
     */
    public static void startCountDown(int action, Context context) {
        try {
            Intent intent = new Intent(context, RingtoneCountDownService.class);
            intent.putExtra("key_action", action);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                androidx.core.content.ContextCompat.startForegroundService(context, intent);
            else
                context.startService(intent);
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onResult(boolean canPlay) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The flag is cleared before stopping, so any StopWatchService tick that arrives before it
        // is destroyed skips updateNotification and does not post its notification again.
        if (StopWatchService.running) {
            StopWatchService.running = false;
            stopService(new Intent(this, StopWatchService.class));
        }

        ringer = new RingtonePlayer2(this, this);
        vibrator = new AlarmHelper((ContextWrapper) this);

        ExecutorService execService = Executors.newCachedThreadPool();
        // This second TimeoutTask, in mode 1, runs once on a worker thread; shutdown frees the
        // thread when it finishes.
        execService.execute(new TimeoutTask(this, 1));
        execService.shutdown();
        // 300 * 1000 = 300000 ms, so the mode-0 task runs five minutes after creation unless
        // onDestroy removes it first.
        handler.postDelayed(timeoutTask, 300 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        ringer.shutdown();
        vibrator.stopVibration();
        handler.removeCallbacks(timeoutTask);
        AlarmController.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or extra defaults to 12, which selects the full-screen notification.
        int action = 12;
        if (intent != null) {
            action = intent.getIntExtra("key_action", 12);
        }
        // The notification is built once. Later intents are only checked for action 1.
        if (!started) {
            started = true;
            // The text is always the fixed "00:00:00"; nothing in this service updates it.
            String timerText = String.format(Locale.getDefault(), "%02d:%02d:%02d", 0, 0, 0);

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Action 12 uses a high-importance channel, public visibility and a full-screen
            // intent. Any other action uses a low-importance channel with secret visibility.
            boolean isFullScreen = action == 12;
            String channelId = isFullScreen ? "service_stopwatch_full_screen" : "service_stopwatch";
            String channelName = isFullScreen ? "Service StopWatch full screen" : "Service StopWatch";

            // Each channel id is created once, on API 26 and later.
            if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null) {
                NotificationChannelHelper.prepare();
                NotificationChannel channel = Api26Helper.newNotificationChannel(isFullScreen ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW, channelId, channelName);
                Api26Helper.silenceChannel(channel);
                NotificationChannelHelper.configure(channel);
                Api26Helper.disableChannelVibration(channel);
                nm.createNotificationChannel(channel);
            }

            Intent notificationIntent = new Intent(this, StopWatchActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tap opens StopWatchActivity, clearing any activities above an existing instance.
            PendingIntent onClick = PendingIntent.getActivity(this, 9, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Resources res = getResources();

            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(this, channelId);
            builderCompat.setOngoing(true);
            builderCompat.setPriority(NotificationCompat.PRIORITY_HIGH);

            builderCompat.setContentTitle(res.getString(R.string.countdown_timer));
            builderCompat.setSmallIcon(R.drawable.ic_notification_countdowntimer);

            builderCompat.setContentText(timerText);
            builderCompat.setContentIntent(onClick);

            //Delete;
            Intent deleteIntent = new Intent(this, RingtoneCountDownService.class);
            // The delete and Cancel intents restart this service with action 1. On API 26 and
            // later, the pending intent comes from the foreground-service helper, matching how
            // startCountDown starts the service.
            deleteIntent.putExtra("key_action", 1);
            PendingIntent onDelete;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                onDelete = Api26Helper.foregroundServicePendingIntent(this, 10, deleteIntent);
            else
                onDelete = PendingIntent.getService(this, 10, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builderCompat.setDeleteIntent(onDelete);
            builderCompat.addAction(R.drawable.ic_notification_alarm_cancel, res.getString(R.string.cancel), onDelete);

            builderCompat.setVisibility(isFullScreen ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_SECRET);

            if (isFullScreen) {
                // The tap intent is reused as the full-screen intent, with the high-priority flag
                // set.
                builderCompat.setFullScreenIntent(onClick, true);

            }

            builderCompat.setCategory("alarm");
            builderCompat.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
            builderCompat.setVibrate(null);

            builderCompat.setSilent(true);

            // Runs on every first start, even when the first intent carries action 1, so a service
            // started through startForegroundService still calls startForeground before it stops.
            startForeground(3333, builderCompat.build());
        }
        if (action == 1)
            stopSelf();
        // Not sticky: a killed service is not restarted.
        return START_NOT_STICKY;
    }
}
