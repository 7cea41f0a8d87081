/*
 * Static wrappers around newer Android APIs for codec performance points, intent identifiers,
 * audio capture and offload, window bar contrast and TLS session tickets.
 */
package androidx.activity;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.net.ssl.SSLSockets;
import android.view.Window;

import javax.net.ssl.SSLSocket;

public abstract class x_2 {

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint c() {
    // Fixed performance point of 1280 by 720 pixels at 60 frames per second.
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
  }

  public static MediaCodecInfo.VideoCapabilities.PerformancePoint d(
      int width, int height, int frameRate) {
    return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
  }

  public static void i() {}

  public static void k(Intent intent, String identifier) {
    intent.setIdentifier(identifier);
  }

  public static void l(AudioAttributes.Builder builder) {
    // Policy 1 is AudioAttributes.ALLOW_CAPTURE_BY_ALL.
    builder.setAllowedCapturePolicy(1);
  }

  public static void m(AudioTrack.Builder builder, boolean value) {
    builder.setOffloadedPlayback(value);
  }

  public static void p(Window window) {
    // Turns status bar contrast enforcement off, while z turns navigation bar enforcement on.
    window.setStatusBarContrastEnforced(false);
  }

  public static void s(SSLSocket socket) {
    // SSLSockets throws IllegalArgumentException when the socket is not one the platform provider
    // supports.
    SSLSockets.setUseSessionTickets(socket, true);
  }

  public static void z(Window window) {
    window.setNavigationBarContrastEnforced(true);
  }
}
