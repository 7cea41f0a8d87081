/*
 * Runs a countdown timer or a stopwatch as a foreground service, taking the mode, the total
 * length, the start timestamp and an offset added to elapsed time from AppPrefs when created. A
 * start command with no recognised extra starts a one-second Timer, whose task hops to the main
 * thread, formats HH:MM:SS and refreshes the ongoing notification. In countdown mode it raises
 * BamGioActivity or a full-screen notification under 10 s, and at 200 ms or less it plays the
 * ringtone and stops ticking. The "keyExtra" extra routes start commands to ringtone playback or
 * to stopping, and onDestroy tears down the timer, vibration, player and volume change.
 */
package com.cytatia.app.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceCountdown extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * All times are in milliseconds: totalTime is the countdown length and startTime the
     * wall-clock start. elapsed and remaining are recomputed on each tick, and finishCountdown
     * reads the last remaining value.
     */
    public long totalTime, bufferTime, startTime, elapsed, remaining;

    public boolean countdownMode;
    public Timer timer;

    /**
     * Static, so other code can see it: true from onCreate until onDestroy or a "stop" command;
     * updateDisplay needs it true before it alerts or refreshes the notification.
     */
    public static boolean running = false;

    public ScreenOffReceiver screenOffReceiver;
    public CountdownTask tickTask;
    public MediaPlayer mediaPlayer;
    /**
     * The Timer thread posts each tick here so notification, activity and player work runs on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Vibrator vibrator;
    /**
     * -1 means no volume was captured, so stopRingtone leaves the stream volume alone.
     */
    public int previousVolume = -1;
    /**
     * Set in onDestroy so a tick or broadcast that arrives after teardown does nothing.
     */
    public boolean stopped = false;
    /**
     * Starts at 120 for the ongoing notification; showOverlayNotification switches it to 130, so
     * later tick updates replace the alert notification instead.
     */
    public int notification_id = 120;
    /**
     * Makes showAlert act only once per service instance, although every tick under 10 s calls it.
     */
    public boolean alertShown = false;

    /**
     * Started-only service; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The notification is posted in the foreground before the times are read, with a zero
        // placeholder. On API 26+ the cancel action starts this service as a foreground service,
        // so it must call startForeground promptly.
        super.onCreate();

        AdsHolder.acquire(this);

        running = true;
        // true selects countdown mode, false the stopwatch.
        countdownMode = AppPrefs.getInstance(this).getBoolean("b_dem_nguoc", false);

        showNotification(false, "00:00:00");

        this.totalTime = AppPrefs.getInstance(this).getLong("time_countdown", 0);
        this.startTime = AppPrefs.getInstance(this).getLong("time_start_countdown", 0);
        this.bufferTime = AppPrefs.getInstance(this).getLong("time_sawpbuff_countdown", 0);

        // Registered only on API 30 and below; on later versions turning the screen off leaves the
        // count running.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Receiver that stops the countdown
            screenOffReceiver = new ScreenOffReceiver();

            IntentFilter screenIntentFilter = new IntentFilter();
            screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            ContextCompat.registerReceiver(this, screenOffReceiver, screenIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are cleared before the timers are cancelled, so a tick already posted to
        // mainHandler skips its notification update.
        running = false;
        stopped = true;
        cancelTimers();

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        // Also restores the saved volume and gives up audio focus.
        stopRingtone();

        // Failures while unregistering are only logged so the rest of teardown is not skipped.
        try {
            if (screenOffReceiver != null)
                unregisterReceiver(screenOffReceiver);
            this.screenOffReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes on the "keyExtra" extra. "action_play_ringtone" only rings. "stop" clears the
     * stopwatch flag and ends the service. Anything else, including a null intent, starts the
     * ticker, which does nothing if it is already running. START_NOT_STICKY means the system does
     * not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("keyExtra");
            if (command != null) {
                if (command.equals("action_play_ringtone")) {
                    startRingtone();
                    return Service.START_NOT_STICKY;
                } else if (command.equals("stop")) {
                    AppPrefs.getInstance(this).putBoolean("is_start_stopwatch", false);
                    running = false;
                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
            }
        }

        startTimer();

        return Service.START_NOT_STICKY;
    }


    /**
     * Ends the service when the screen turns off; finishCountdown may first set an alarm for
     * shortly before the countdown would have ended.
     */
    public class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (stopped) {
                return;
            }
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                finishCountdown();
            }
        }
    }

    /**
     * The null check stops repeated start commands from stacking tickers. The first tick runs at
     * once (delay 0), then every 1000 ms at a fixed rate.
     */
    public final void startTimer() {

        if (timer == null) {
            this.timer = new Timer();
            this.tickTask = new CountdownTask();
            this.timer.scheduleAtFixedRate(tickTask, 0, 1000);
        }
    }

    /**
     * Both references are nulled so a later startTimer can build a fresh Timer and task.
     */
    public final void cancelTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.tickTask != null) {
            this.tickTask.cancel();
            this.tickTask = null;
        }
    }

    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (stopped)
                return;
            // run executes on the Timer's background thread, so the display work is posted to the
            // main looper.
            mainHandler.post(this::updateDisplay);
        }

        public final void updateDisplay() {
            // For example, with startTime 10,000, now 70,000 and bufferTime 5,000, elapsed is
            // 65,000.
            elapsed = System.currentTimeMillis() - startTime + bufferTime;

            String timeString;

            if (countdownMode) {
                // For example, totalTime 300,000 minus elapsed 65,000 leaves 235,000 ms: 235 s
                // gives h 0, m 3, s 55, so the text is "00:03:55".
                remaining = totalTime - elapsed;
                int h = (int) (remaining / 1000 / 60 / 60),
                        m = (int) ((remaining / 1000 / 60) % 60),
                        s = (int) (remaining / 1000) % 60;

                timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);

                // True on every tick below 10 s, including negative remaining, but showAlert acts
                // only the first time.
                if (remaining < 10000 && running) {
                    showAlert(timeString);
                }

                // A tick landing at or under 200 ms counts as the end. The ticker is cancelled so
                // this is the last update. The text is forced to zero because a late tick at
                // −1,500 ms would format the seconds as "-1". startRingtone's own guard keeps a
                // second ring from starting.
                if (remaining <= 200) {
                    startRingtone();
                    cancelTimers();
                    timeString = "00:00:00";
                }
            } else {
                // For example, elapsed 3,725,000 ms is 3725 s: h 1, m 62 % 60 = 2, s 5, giving
                // "01:02:05".
                int h = (int) (elapsed / 1000 / 60 / 60),
                        m = (int) ((elapsed / 1000 / 60) % 60),
                        s = (int) (elapsed / 1000) % 60;
                timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);

            }

            // An update that ran after destroy or a "stop" command must not post the notification
            // again.
            if (stopped || !running) {
                return;
            }

            showNotification(true, timeString);
        }
    }

    /**
     * On API 29+ without overlay permission, starting an activity from the background is generally
     * blocked, so a full-screen-intent notification is shown instead. Otherwise BamGioActivity is
     * started directly.
     */
    public final void showAlert(String timeString) {
        if (alertShown)
            return;
        alertShown = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
            showOverlayNotification(timeString);
        } else {
            Intent intent = new Intent(this, BamGioActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public final void showOverlayNotification(String time) {
        // From here on notification_id stays 130, so later tick updates through showNotification
        // replace this alert.
        notification_id = 130;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, BamGioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 12367 keeps this content intent apart from the 123 used by the ongoing
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12367, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "Timer";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                CharSequence name = "Timer";
                // A separate silent "Timer" channel with high importance on API 29+, needed for a
                // full-screen intent, and low below that. Its settings apply only when the channel
                // is first created.
                int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription("no sound");
                mChannel.setSound(null, null);
                mChannel.setShowBadge(false);
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, channelId);
        notification
                .setContentTitle(getString(R.string.timer))
                .setSmallIcon(R.drawable.ic_notification_countdowntimer)
                .setSound(null)
                .setVibrate(null)
                .setContentIntent(pendingIntent) //sự kiện cho notification khi bấm vào
                .setContentText(time)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_ALARM)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setFullScreenIntent(pendingIntent, true);

        notification.setColor(Color.argb(255, 39, 43, 59));

        notification.addAction(R.drawable.ic_notification_alarm_cancel, getString(R.string.cancel), createCancelIntent());
        Notification notification_buid = notification.build();
        // Calling startForeground with the new id makes this alert the service's foreground
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(notification_id, notification_buid, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        else
            startForeground(notification_id, notification_buid);
    }


    /**
     * With showToManager false, it makes the service foreground with this notification, which only
     * onCreate does. With true, it updates the notification through NotificationManager. The
     * channel is silent and low-importance on API 26+; below that, silence and color are set on
     * the builder itself.
     */
    public final void showNotification(boolean showToManager, String time) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, BamGioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "Timer and stopwatch";
        androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, channelId);
        if (countdownMode) {
            notification.setContentTitle(getString(R.string.timer));
            notification.setSmallIcon(R.drawable.ic_notification_countdowntimer);
        } else {
            notification.setContentTitle(getString(R.string.stopwatch));
            notification.setSmallIcon(R.drawable.ic_notification_stopwatch);
        }
        notification.setContentIntent(pendingIntent); //sự kiện cho notification khi bấm vào
        notification.setContentText(time);
        notification.addAction(R.drawable.ic_notification_alarm_cancel, getString(R.string.cancel), createCancelIntent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(channelId) == null) {
                CharSequence name = "Timer and stopwatch";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription("no sound");
                mChannel.setSound(null, null);
                mChannel.setShowBadge(false);
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        } else {
            notification.setSound(null);
            notification.setVibrate(null);
            notification.setColor(Color.argb(255, 39, 43, 59));
        }

        if (showToManager) {
            if (notificationManager != null) {
                // On API 24+ an update is skipped while the user has notifications disabled for
                // the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
                    return;
                }
                notificationManager.notify(notification_id, notification.build());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notification_id, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(notification_id, notification.build());
        }
    }

    /**
     * The cancel button's intent brings "stop" back into onStartCommand. Request code 1234 with
     * FLAG_UPDATE_CURRENT reuses a single PendingIntent across all notifications.
     */
    public final PendingIntent createCancelIntent() {
        Intent intentCancel = new Intent(this, ServiceCountdown.class);
        intentCancel.putExtra("keyExtra", "stop");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ → dùng foreground service
            return PendingIntent.getForegroundService(
                    this,
                    1234,
                    intentCancel,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            // Android cũ → dùng service thường
            return PendingIntent.getService(
                    this,
                    1234,
                    intentCancel,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }
    }

    /**
     * Playback reaching its end stops the service; onDestroy then restores the volume and releases
     * the player.
     */
    public final void onRingtoneCompleted(MediaPlayer player) {
        stopSelf();
    }

    /**
     * Keeps the final tick and an "action_play_ringtone" command from ringing twice.
     */
    public boolean ringtoneStarted = false;

    /**
     * Clears the stopwatch flag, takes transient audio focus, saves the music volume and sets it
     * to "volume_countdown" (defaulting to the maximum), and caps ringing at two minutes. It then
     * plays the chosen sound on a new player and starts a repeating vibration if
     * "vibrator_countdown" is on (default true).
     */
    public final void startRingtone() {
        if (ringtoneStarted) return;
        ringtoneStarted = true;

        AppPrefs.getInstance(this).putBoolean("is_start_stopwatch", false);

        requestAudioFocus(this);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = AppPrefs.getInstance(this).getInt("volume_countdown", maxVolume);

            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }

        // 120,000 ms is two minutes; stopRunnable calls stopSelf, and onDestroy silences
        // everything.
        stopHandler.postDelayed(stopRunnable, 120_000);

        // Releases any earlier player before a new one replaces it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        mediaPlayer.setAudioAttributes(attrs);

        // The default URI points at the bundled raw resource by its resource id; a stored ringtone
        // that cannot be read gives way to it too.
        String bundled = "android.resource://" + getPackageName() + "/" + R.raw.iphone13promax;
        String ringtone = AppPrefs.getInstance(this).getString("uri_ringtone_countdown", bundled);

        try {
            try {
                mediaPlayer.setDataSource(this, Uri.parse(ringtone));
            } catch (IOException unreadable) {
                // reset returns the player to its Idle state, the only state where setDataSource
                // may be called again.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, Uri.parse(bundled));
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(this::onRingtoneCompleted);
            // prepareAsync keeps preparation off the main thread, and playback starts when the
            // prepared callback fires.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (AppPrefs.getInstance(this).getBoolean("vibrator_countdown", true)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Wait 0 ms, vibrate 600 ms, pause 500 ms. Repeat index 0 loops the whole pattern
            // until onDestroy cancels it.
            long[] pattern = {0, 600, 500};
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                } else {
                    vibrator.vibrate(pattern, 0);
                }
            }
        }
    }

    /**
     * Removes the pending two-minute stop, releases the player, restores the saved volume if one
     * was captured, and gives up audio focus.
     */
    public final void stopRingtone() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        stopHandler.removeCallbacks(stopRunnable);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (previousVolume >= 0 && audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // restore the previous volume
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            if (audioManager != null)
                audioManager.abandonAudioFocusRequest(focusRequest);
        } else if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * The screen-on receiver is registered on the application context, so it outlives this
     * service. If more than 10 s remained at the last tick, an alarm is set 10 s before the end.
     * For example, remaining 300,000 gives a delay of 290,000 ms. remaining comes from the last
     * tick, so it can be up to about a second old.
     */
    public final void finishCountdown() {
        try {
            OnOffSreenBroadcastReceiver screenOnReceiver = new OnOffSreenBroadcastReceiver();
            IntentFilter screenIntentFilter = new IntentFilter();
            screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            ContextCompat.registerReceiver(getApplicationContext(), screenOnReceiver, screenIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Đặt alarm kích hoạt stopwatch trước khi hết thời gian đếm ngược
        if (countdownMode && remaining > 10000) {
            long delay = remaining - 10000; // Trì hoãn 10 giây trước khi hết thời gian đếm ngược
            scheduleStopAlarm(delay);
        }

        stopSelf();
    }

    /**
     * Sets an alarm-clock alarm that broadcasts START_STOPWATCH to StopWatchBroadcastReceiver.
     * showPendingIntent opens BamGioActivity from the system's alarm display. On API 31+ no alarm
     * is set unless exact alarms are allowed.
     */
    public final void scheduleStopAlarm(long delay) {
        Intent intent = new Intent("com.cytatia.app.alarm.START_STOPWATCH");
        intent.setClass(this, StopWatchBroadcastReceiver.class);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 17, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Intent để mở activity khi người dùng nhấp vào thông báo
        Intent showIntent = new Intent(this, BamGioActivity.class);

        PendingIntent showPendingIntent = PendingIntent.getActivity(this, 17, showIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + delay, showPendingIntent);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {  // S = 12 (API 31)
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        }
    }

    /**
     * Enforces the two-minute ring limit set in startRingtone; stopRingtone removes it.
     */
    public final Handler stopHandler = new Handler(Looper.getMainLooper());
    public final Runnable stopRunnable = () -> stopSelf();

    /**
     * Focus changes are ignored, so playback is neither paused nor ducked.
     */
    @Override
    public void onAudioFocusChange(int i) {
    }

    /**
     * context must implement OnAudioFocusChangeListener or the casts throw; this service passes
     * itself. Focus is requested as transient gain.
     */
    public final void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(attrs)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener((AudioManager.OnAudioFocusChangeListener) context)
                    .build();
            if (audioManager != null)
                audioManager.requestAudioFocus(focusRequest);
        } else if (audioManager != null) {
            audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) context, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

    }
}
