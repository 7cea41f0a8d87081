/*
 * Wraps platform calls that exist only from API 26, so the classes that call them hold no such
 * references themselves. Each method is a single call that builds or applies an audio focus
 * request, a notification channel setting, a foreground-service pending intent or a vibration
 * effect.
 */
package com.google.android.gms.internal.ads;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.VibrationEffect;

/**
 * The app's API 26+ platform calls; callers check the SDK level first.
 */
public final class Api26Helper {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Transient gain asks other apps to give up audio only for a short time, as while an alarm
        // sounds.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static int requestAudioFocus(AudioManager am, AudioFocusRequest request) {
        return am.requestAudioFocus(request);
    }

    public static int abandonAudioFocusRequest(AudioManager am, AudioFocusRequest request) {
        return am.abandonAudioFocusRequest(request);
    }

    /**
     * The arguments come in a different order from the NotificationChannel constructor, which
     * takes id, name, importance.
     */
    public static NotificationChannel newNotificationChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Sound and vibration settings take effect only if made before the channel is registered with
     * the NotificationManager.
     */
    public static void silenceChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void disableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static PendingIntent foregroundServicePendingIntent(Context context, int code, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with those of
        // intent, and FLAG_IMMUTABLE keeps the receiver from changing it.
        return PendingIntent.getForegroundService(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static VibrationEffect oneShotVibration(long millis) {
        return VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect repeatingVibration(long[] pattern) {
        // Repeat index 0 loops the whole pattern until the vibration is cancelled.
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
