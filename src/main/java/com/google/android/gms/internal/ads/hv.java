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
public final class hv {
    public static void q() {
    }

    public static AudioFocusRequest.Builder y() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder h(AudioFocusRequest.Builder builder) {
        return builder;
    }

    public static AudioFocusRequest.Builder z(AudioFocusRequest.Builder builder) {
        return builder;
    }

    public static int C(AudioManager am, AudioFocusRequest request) {
        return am.requestAudioFocus(request);
    }

    public static int u(AudioManager am, AudioFocusRequest request) {
        return am.abandonAudioFocusRequest(request);
    }

    public static NotificationChannel c(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void r(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void A(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static PendingIntent d(Context context, int code, Intent intent) {
        return PendingIntent.getForegroundService(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static VibrationEffect n(long millis) {
        return VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect o(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
