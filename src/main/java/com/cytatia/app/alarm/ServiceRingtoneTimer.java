/*
 * Runs the alert that sounds when a countdown finishes, as a foreground service. onCreate stops
 * ServiceCountdown if its flag says it is running, then startAlert plays a ringtone, vibrates, or
 * both, according to AppPrefs, and schedules an automatic stop. onStartCommand then posts the
 * foreground notification, picking one of three builders by an intent extra and by overlay
 * permission. The ringtone finishing, the two-minute timeout, or an outside stop all end the
 * service, and onDestroy calls releaseResources to cancel the timeout, free the player, stop
 * vibration, restore the saved volume and abandon audio focus.
 */
package com.cytatia.app.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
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

import androidx.core.app.NotificationCompat;

import java.io.IOException;

public class ServiceRingtoneTimer extends Service
        implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy. It is static so other components can tell whether
     * an alert is active without binding, since onBind returns null.
     */
    public static boolean running;
    /**
     * Replaced in startAlert only when the alert volume is above zero. releaseResources releases
     * it and sets it to null.
     */
    public MediaPlayer player;
    /**
     * Bound to the main looper, so stopTask runs on the same thread as the service lifecycle
     * callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 120-second delay in startAlert. releaseResources removes it, so a service that
     * ends earlier does not leave it pending.
     */
    public final Runnable stopTask = this::onTimeout;
    // -1 while the stream volume has not been changed by this service
    public int originalVolume = -1;
    /**
     * Assigned only when vibration is enabled, so releaseResources cancels only a vibration this
     * service started.
     */
    public Vibrator vibrator;

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Looping is turned off, so this runs after one play-through and ends the service.
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        stopSelf();
    }

    private void onTimeout() {
        stopSelf();
    }




    /**
     * Requests transient audio focus, then reads the alert volume, which defaults to the music
     * stream maximum. For example, with a maximum of 15 and no stored value, the ringtone plays at
     * 15. With a stored volume of 0, or no AudioManager, no player is created, but the timeout and
     * vibration still run.
     */
    public final void startAlert() {
        requestAudioFocus(this);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int volume;
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = AppPrefs.getInstance(this).getInt("volume_countdown", maxVolume);
        } else {
            volume = 0;
        }

        // Stop the alert automatically after two minutes
        handler.postDelayed(stopTask, 120_000);

        // When this branch is skipped, originalVolume stays at -1, so releaseResources leaves the
        // stream volume as it is.
        if (volume > 0) {
            // The user's volume is saved before the prepared listener overwrites it, so
            // releaseResources can put it back.
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A player left from an earlier call is stopped and released before it is replaced, so
            // its native resources are not held.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = new MediaPlayer();
            // API 21 and later use AudioAttributes and older releases use the legacy stream type.
            // Both route playback to the music stream whose volume this service changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes
                        .Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                player.setAudioAttributes(audioAttributes);
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // A stored ringtone URI wins; otherwise, or when it cannot be read, a resource bundled
            // in this package is used.
            String bundled = "android.resource://" + getPackageName() + "/2131689475";
            String uri = AppPrefs.getInstance(this).getString("uri_ringtone_countdown", bundled);
            try {
                // If the stored URI cannot be read, reset puts the player back in the idle state
                // that a second setDataSource needs. An IOException from the bundled fallback
                // reaches the outer catch, and playback is skipped while the vibration below still
                // runs.
                try {
                    player.setDataSource(this, Uri.parse(uri));
                } catch (IOException unreadable) {
                    player.reset();
                    player.setDataSource(this, Uri.parse(bundled));
                }
                player.setLooping(false);
                player.setOnCompletionListener(this::onPlaybackComplete);
                // The volume is raised only when playback is about to start.
                // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change from making its own
                // feedback sound or vibration.
                player.setOnPreparedListener(prepared -> {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    prepared.start();
                });
                // Returns at once. Playback begins later in the prepared listener above.
                player.prepareAsync();
            } catch (IOException ignore) {
            }
        }

        // Vibration is on unless disabled. The pattern waits 0 ms, vibrates 600 ms and pauses 500
        // ms. Repeat index 0 loops this 1100 ms cycle until releaseResources cancels it.
        if (AppPrefs.getInstance(this).getBoolean("vibrator_countdown", true)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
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
     * Asks for transient focus. The context is cast to OnAudioFocusChangeListener, so callers must
     * pass an object that implements it or a ClassCastException is thrown. This service passes
     * itself.
     */
    public final void requestAudioFocus(Context context) {

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mAudioAttributes =
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            AudioFocusRequest mAudioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(mAudioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener((AudioManager.OnAudioFocusChangeListener)context)
                            .build();
            if(mAudioManager!=null) mAudioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            if(mAudioManager!=null) mAudioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)context, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }


    /**
     * Builds a silent notification on a low-importance channel. On O and later the channel is
     * created on every call, which leaves an existing channel with the same id in place. All three
     * builders post under id 5, so the last one called is the foreground notification shown.
     */
    public final void showTimerAndStopwatchNotification(String text){
        NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, BamGioActivity.class);
        int createRequestCode = 123;
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 123 differs from the 12367 used by the other two builders, so this
        // PendingIntent is kept separate from theirs.
        PendingIntent contentIntent = PendingIntent.getActivity(this, createRequestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        int color = 0xff272b3b;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Timer and stopwatch");
        builder.setContentTitle(getString(R.string.timer));
        builder.setSmallIcon(R.drawable.ic_notification_countdowntimer);
        builder.setContentIntent(contentIntent);
        builder.setContentText(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Timer and stopwatch",
                    "Timer and stopwatch", NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null,null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            if(notificationManager!=null)
                notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("Timer and stopwatch");
        }else {
            builder.setSound(null);
            builder.setVibrate(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(color);
            }
        }
        startForeground(5,builder.build());
    }
    /**
     * Creates the "Timer" channel only if it is missing. Importance is high on Q and later, so the
     * full-screen intent below can show, and low before that. An app cannot raise an existing
     * channel's importance, so the first creation decides it.
     */
    public final void showTimerNotification(String text){
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, BamGioActivity.class);
        int createRequestCode = 12367;
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with code 12367, which
        // showTimersNotification also uses.
        PendingIntent vContentIntent = PendingIntent.getActivity(this, createRequestCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (notificationManager!=null && notificationManager.getNotificationChannel("Timer")==null)) {
            int importance;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }else {
                importance = NotificationManager.IMPORTANCE_LOW;
            }
            NotificationChannel notificationChannel = new NotificationChannel("Timer",
                    "Timer", importance);

            // Configure the notification channel.
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null,null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder vBuilder = new NotificationCompat.Builder(this, "Timer");
        vBuilder.setContentTitle(getString(R.string.timer));
        vBuilder.setSmallIcon(R.drawable.ic_notification_countdowntimer);
        vBuilder.setSound(null);
        vBuilder.setVibrate(null);
        vBuilder.setContentIntent(vContentIntent);
        vBuilder.setContentText(text);
        vBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        vBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
        vBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Reuses the content intent, so the full-screen form opens BamGioActivity as well.
        vBuilder.setFullScreenIntent(vContentIntent, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vBuilder.setColor(0xff272b3b);
        }
        Notification notification = vBuilder.build();

        startForeground(5,notification);
    }

    /**
     * Same as showTimerNotification but on a low-importance "Timers" channel, with no alarm
     * category, priority or full-screen intent.
     */
    public final void showTimersNotification(String text){
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, BamGioActivity.class);
        int createRequestCode = 12367;
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent vContentIntent = PendingIntent.getActivity(this, createRequestCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (notificationManager!=null && notificationManager.getNotificationChannel("Timers")==null)) {
            NotificationChannel notificationChannel = new NotificationChannel("Timers",
                    "Timers", NotificationManager.IMPORTANCE_LOW );

            // Configure the notification channel.
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null,null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder vBuilder = new NotificationCompat.Builder(this, "Timers");
        vBuilder.setContentTitle(getString(R.string.timer));
        vBuilder.setSmallIcon(R.drawable.ic_notification_countdowntimer);
        vBuilder.setSound(null);
        vBuilder.setVibrate(null);
        vBuilder.setContentIntent(vContentIntent);
        vBuilder.setContentText(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vBuilder.setColor(0xff272b3b);
        }
        Notification notification = vBuilder.build();

        startForeground(5,notification);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Marks the service running, then stops ServiceCountdown and clears its flag, so the countdown
     * does not keep running alongside the alert.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        if(ServiceCountdown.running) {
            ServiceCountdown.running = false;
            stopService(new Intent(this, ServiceCountdown.class));
        }
        startAlert();
    }

    @Override
    public void onDestroy() {
        // Clears the "is_start_stopwatch" preference before freeing the audio and vibration
        // resources.
        super.onDestroy();
        running = false;
        AppPrefs.getInstance(this).putBoolean("is_start_stopwatch",false);
        releaseResources();
    }

    /**
     * Cancels the timeout first, so no stopSelf fires after teardown. The saved volume is restored
     * only when originalVolume is 0 or more, meaning startAlert actually changed it.
     */
    public final void releaseResources() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (this.handler != null) {
            this.handler.removeCallbacks(this.stopTask);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if(originalVolume>=0 && audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,originalVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // Gives up the focus taken in requestAudioFocus, using the request API on O and later and
        // the listener form before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mAudioAttributes =
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            AudioFocusRequest mAudioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mAudioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(this)
                            .build();
            if(audioManager!=null) audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        } else {
            if(audioManager!=null) audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null) {
            String command = intent.getStringExtra("keyExtra");
            if (command != null)
                switch (command) {
                    case "no_show_notifi":
                        String text = "00:00:00";
                        showTimerAndStopwatchNotification(text);
                        return START_NOT_STICKY;
                }
        }

        String text = "00:00:00";
        // On Q and later with overlay permission, the low-importance "Timers" notification is
        // used. Otherwise the high-importance one with a full-screen intent is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Settings.canDrawOverlays(this)) {
            showTimersNotification(text);
        }else showTimerNotification(text);

        return START_NOT_STICKY;
    }
}
