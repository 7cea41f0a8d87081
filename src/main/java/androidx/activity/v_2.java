/*
 * Static one-line wrappers around Android platform calls for window cutout layout, audio volume,
 * media session identity, precomputed text and job scheduling.
 */
package androidx.activity;

import android.app.job.JobInfo;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class v_2 {

  /**
   * Mode 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, so the window may extend into the cutout on
   * every edge.
   */
  public static void D(WindowManager.LayoutParams params) {
    params.layoutInDisplayCutoutMode = 3;
  }

  public static int b(AudioManager audioManager) {
    // Stream type 3 is AudioManager.STREAM_MUSIC.
    return audioManager.getStreamMinVolume(3);
  }

  public static MediaSessionManager.RemoteUserInfo h(
      int pid, int uid, String packageName) {
    // The parameters arrive as pid, uid, packageName, but the constructor takes packageName first,
    // so they are reordered here.
    return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }

  public static PrecomputedText.Params.Builder n(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }

  public static void t(JobInfo.Builder builder) {
    builder.setImportantWhileForeground(true);
  }

  public static void u(JobInfo.Builder builder, NetworkRequest networkRequest) {
    builder.setRequiredNetwork(networkRequest);
  }

  public static void v(PrecomputedText.Params.Builder builder) {
    builder.build();
  }

  public static void w(DisplayCutout cutout) {
    cutout.getSafeInsetBottom();
  }

  public static void x(WindowManager.LayoutParams params) {
    // Mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
    params.layoutInDisplayCutoutMode = 1;
  }

  public static void y(WindowManager.LayoutParams params, int mode) {
    params.layoutInDisplayCutoutMode = mode;
  }
}
