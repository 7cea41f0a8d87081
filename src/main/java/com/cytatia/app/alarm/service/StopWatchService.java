/*
 * Runs a stopwatch or countdown timer as a foreground service and shows its time in an ongoing
 * notification whose buttons send actions back to this service. onCreate creates a StopWatchTimer,
 * registers the service as its listener and resumes it; each onTick rebuilds the notification and
 * posts it again through startForeground. onStartCommand handles key_action 1 (save and stop, then
 * stopSelf), 8 (start and set an exact alarm broadcast) and 9 (save and pause, cancelling that
 * alarm), then refreshes the notification. The static running flag controls all notification
 * updates, and RingtoneCountDownService clears it before stopping this service.
 */
package com.cytatia.app.alarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import com.cytatia.app.alarm.ButtonActionBroadcastReceiver;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.StopWatchActivity;

import app.alarm.prefs.AlarmHelper;

import app.ads.AlarmController;
import app.ads.StopWatchTimer;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

public class StopWatchService extends Service implements AlarmController {

    /**
     * Set in onCreate and cleared in onDestroy; while it is false, updateNotification does
     * nothing.
     */
    public static boolean running;

    public AlarmHelper notificationHelper;
    public StopWatchTimer stopwatch;

    /**
     * Called by the timer through the listener set in onCreate. Each tick posts the notification
     * again.
     */
    @Override
    public void onTick(long timeMillis) {
        updateNotification(timeMillis);
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onCountDownFinished() {
    }

    @Override
    public void onCountDownEndedWhileAway() {
    }

    /**
     * Formats the elapsed time with only as many fields as it needs. For example, 3725000 ms gives
     * hours 1, minutes 62 % 60 = 2, seconds 3725 % 60 = 5, so the text is "01:02:05"; 65000 ms
     * gives "01:05"; 5000 ms gives "05".
     */
    public final void updateNotification(long elapsedMillis) {
        // Returning here keeps a late tick from posting a foreground notification once the flag is
        // cleared.
        if (!running) return;

        int hours = (int) (elapsedMillis / (60 * 60 * 1000));
        int minutes = (int) ((elapsedMillis / (60 * 1000)) % 60);
        int seconds = (int) ((elapsedMillis / 1000) % 60);

        String timerText = hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                : minutes > 0 ? String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                : String.format(Locale.getDefault(), "%02d", seconds);

        StopWatchTimer timer = stopwatch;
        // countDown selects the title and icon, and isRunning selects whether the notification
        // offers Pause or Start.
        boolean countDown = timer.countDown;
        boolean isRunning = timer.running;
        notificationHelper.createNotificationChannel("service_stopwatch", "Service StopWatch", false);
        Context context = (Service) notificationHelper.primary;
        Intent notificationIntent = new Intent(context, StopWatchActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent onClick = PendingIntent.getActivity(context, 9, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Resources res = context.getResources();
        NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(context, "service_stopwatch");
        builderCompat.setOngoing(true);
        builderCompat.setPriority(NotificationCompat.PRIORITY_HIGH);
        builderCompat.setContentTitle(res.getString(!countDown ? R.string.stopwatch : R.string.countdown_timer));
        builderCompat.setSmallIcon(!countDown ? R.drawable.ic_notification_stopwatch : R.drawable.ic_notification_countdowntimer);
        builderCompat.setContentText(timerText);
        builderCompat.setContentIntent(onClick);
        // The values 1, 9 and 8 passed to createServicePendingIntent here and below match the
        // stop, pause and start cases of onStartCommand. Pause and Start share request code 11,
        // and only one of them is shown at a time.
        PendingIntent onDelete = notificationHelper.createServicePendingIntent(10, 1, StopWatchService.class);
        builderCompat.setDeleteIntent(onDelete);
        builderCompat.addAction(R.drawable.ic_notification_alarm_cancel, res.getString(R.string.cancel), onDelete);
        if (isRunning) {
            builderCompat.addAction(R.drawable.ic_notification_pause, res.getString(R.string.pause),
                    notificationHelper.createServicePendingIntent(11, 9, StopWatchService.class));
        } else {
            builderCompat.addAction(R.drawable.ic_notification_play, res.getString(R.string.start),
                    notificationHelper.createServicePendingIntent(11, 8, StopWatchService.class));
        }
        builderCompat.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        builderCompat.setCategory("alarm");
        builderCompat.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        builderCompat.setVibrate(null);
        builderCompat.setSilent(true);
        // The same id 9999 is used each time, so each tick replaces the earlier notification.
        startForeground(9999, builderCompat.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        notificationHelper = new AlarmHelper(this);
        stopwatch = new StopWatchTimer(this);
        // The listener is set before resume, so the first ticks reach onTick.
        stopwatch.listener = this;
        stopwatch.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // The timer is marked released before it is stopped.
        stopwatch.released = true;
        stopwatch.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra("key_action", 0);
            switch (action) {
                case 1: {
                    StopWatchTimer timer = stopwatch;
                    // Stopping first records the elapsed time into millisPart and clears
                    // millisStart, then saves it and notifies listeners, so a later start
                    // continues from the saved value.
                    AlarmHelper.getInstance(timer.context).setRunTimer(false);
                    timer.stop();
                    timer.millisPart = timer.getTimeMillis();
                    timer.millisStart = 0L;
                    timer.saveTimeMillis();
                    timer.notifyChanged();

                    Context context = getApplicationContext();
                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmMgr != null) {
                        Intent intentAlarm = new Intent(context, ButtonActionBroadcastReceiver.class);
                        intentAlarm.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
                        intentAlarm.putExtra("key_action", 3);
                        // The cancel matches the alarm set in case 8 because it uses the same
                        // receiver, action and request code 12; PendingIntent matching ignores
                        // extras.
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 12, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        alarmMgr.cancel(alarmIntent);
                    }
                    stopSelf();
                    break;
                }
                case 8: {
                    StopWatchTimer timer = stopwatch;
                    AlarmHelper.getInstance(timer.context).setRunTimer(true);
                    timer.start();

                    Context context = getApplicationContext();
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires at now plus the timer's current value; for example, 90000 ms
                    // schedules it 90 seconds from now.
                    long delay = stopwatch.getTimeMillis();
                    if (alarmManager != null) {
                        // Below Android 12 no check is needed. On 12 and later, if exact alarms
                        // are not allowed, no alarm is set.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                            long triggerTime = System.currentTimeMillis() + delay;

                            Intent intentAlarm = new Intent(context, ButtonActionBroadcastReceiver.class);
                            intentAlarm.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
                            intentAlarm.putExtra("key_action", 3);
                            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 12, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            // RTC_WAKEUP with setExactAndAllowWhileIdle wakes the device and fires
                            // even in idle mode.
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
                        }
                    }
                    break;
                }
                // Pause runs the same save steps and alarm cancel as case 1, but the service keeps
                // running.
                case 9: {
                    StopWatchTimer timer = stopwatch;
                    AlarmHelper.getInstance(timer.context).setRunTimer(false);
                    timer.stop();
                    timer.millisPart = timer.getTimeMillis();
                    timer.millisStart = 0L;
                    timer.saveTimeMillis();
                    timer.notifyChanged();

                    Context context = getApplicationContext();
                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmMgr != null) {
                        Intent intentAlarm = new Intent(context, ButtonActionBroadcastReceiver.class);
                        intentAlarm.setAction("com.cytatia.app.alarm.ACTION_BUTTON_ALARM");
                        intentAlarm.putExtra("key_action", 3);
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 12, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        alarmMgr.cancel(alarmIntent);
                    }
                    break;
                }
            }
        }
        // Runs after every start, so the Pause or Start button shows the timer's new state.
        updateNotification(stopwatch.getTimeMillis());
        // Not sticky: the system does not restart the service after it is killed.
        return START_NOT_STICKY;
    }
}
