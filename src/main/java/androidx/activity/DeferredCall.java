/*
 * Packs one deferred action into a Runnable so it can be posted to a Handler or executor. The kind
 * chosen at construction selects a branch of run, which casts target and argument to that branch's
 * types and then either forwards them to one call or does the work inline. The inline branches
 * write a non-fatal crash event, settle or reschedule an alarm, initialise the ads SDK, refresh
 * ringtone and alarm lists, chain serial tasks and run a latch-guarded upload. Each instance holds
 * only its three final fields and shares nothing with other instances.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.emoji2.text.AlarmStoreHelper;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.m2_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.nativeAd.b_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.WeatherLoader;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.RingtoneActivity;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;
import com.cytatia.app.alarm.activity.SettingActivity;
import com.cytatia.app.alarm.activity.StopWatchActivity;
import com.cytatia.app.alarm.view.AlarmListView;
import com.cytatia.app.alarm.view.AlarmView;

import app.alarm.list.AlarmAdapter;
import app.alarm.list.RingtoneAdapter;
import compat.SerialTaskQueue;
import app.ads.AlarmUtils;
import app.ads.AlarmDatabase;
import core.InitCallback;
import app.ads.SavedState;
import crash.CrashController;
import crash.CrashCore;
import crash.CrashHandler;
import crashmodel.EventMetadata;
import crashstore.SessionReportWriter;
import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import dispatch.UploadPriority;
import androidx.core.content.res.ResourcesCompat;
import app.alarm.listener.AlarmListListener;
import app.alarm.listener.DeferredTask;
import app.alarm.prefs.AlarmHelper;
import reports.UploadQueue;
import app.runtime.AlarmListItemHandler;
import tasks.ActionRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One Runnable per deferred call: kind picks the action, and target and argument are cast to the
 * types that kind expects.
 */
public final class DeferredCall implements Runnable {
  /**
   * Selects the branch of run; any value outside 0 to 28 falls to the default branch, which
   * expects an AlarmView and a SavedState.
   */
  public final int kind;
  /**
   * Untyped so that one class can carry every action; run casts it differently per kind.
   */
  public final Object target;
  public final Object argument;

  /**
   * Nothing is checked here; a mismatch between kind and the stored objects only shows up as a
   * ClassCastException when run executes.
   */
  public DeferredCall(int kind, Object target, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  /**
   * Fixes kind 15, the path that writes a non-fatal exception event.
   */
  public DeferredCall(CrashCore target, Throwable argument) {
    kind = 15;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Most kinds forward target and argument to a single call; a wrong kind for the stored objects
    // throws ClassCastException.
    switch (kind) {
      case 0:
        q_2._access$addObserverForBackInvoker((q_2) target, (j0_2) argument);
        return;
      case 1:
        AppLovinFullscreenActivity.c((AppLovinFullscreenActivity) target, (Long) argument);
        return;
      case 2:
        AppLovinFullscreenActivity.d(
            (AppLovinFullscreenActivity) target, (m2_2) argument);
        return;
      case 3:
        com.applovin.impl.adview.a_2.a(
            (com.applovin.impl.adview.a_2) target, (MotionEvent) argument);
        return;
      case 4:
        com.applovin.impl.adview.a_2.t(
            (com.applovin.impl.adview.a_2) target, (WebView) argument);
        return;
      case 5:
        com.applovin.impl.adview.a_2.p(
            (com.applovin.impl.adview.a_2) target, (AppLovinAd) argument);
        return;
      case 6:
        b_2.e(
            (b_2) target,
            (AppLovinNativeAdImpl) argument);
        return;
      case 7:
        ImageViewUtils.b((ImageView) target, (Bitmap) argument);
        return;
      case 8:
        AppLovinAdapterAdViewListener.a(
            (AppLovinAdapterAdViewListener) target, (AppLovinAd) argument);
        return;
      case 9:
        UnityAdsImplementation.a((IUnityAdsLoadListener) target, (String) argument);
        return;
      case 10:
        BiddingBaseManager.a(
            (BiddingBaseManager) target, (BiddingSignals) argument);
        return;
      case 11:
        BiddingBaseManager.b((BiddingBaseManager) target, (String) argument);
        return;
      case 12:
        ShowOperationState.b((ShowOperationState) target, (String) argument);
        return;
      case 13:
        ShowOperationState.d(
            (ShowOperationState) target, (UnityAds.UnityAdsShowCompletionState) argument);
        return;
      case 14:
        ((CrashController) target).updateSession((String) argument, Boolean.FALSE);
        return;
      case 15:
        {
          CrashCore controller = (CrashCore) target;
          Throwable exception = (Throwable) argument;
          // The event carries an empty map, so no extra key-value data is attached to it.
          Map map = Collections.EMPTY_MAP;
          CrashController reporter = controller.crashController;
          // The thread recorded with the exception is the one running this task, which need not be
          // the thread where the exception was thrown.
          Thread thread = Thread.currentThread();
          // getClass has no effect except throwing a NullPointerException here when
          // crashController is null.
          reporter.getClass();
          // The time is read before the crash check, so the event is stamped with the moment this
          // task runs.
          long currentTimeMillis = System.currentTimeMillis();
          CrashHandler session = reporter.crashHandler;
          // No event is written while a crash is being handled.
          if (session == null || !session.handlingCrash.get()) {
            // Integer division to whole seconds, e.g. 12,345 ms becomes 12.
            long timestampSeconds = currentTimeMillis / 1000L;
            String sessionId = reporter.currentSessionId();
            // With no open session the exception is dropped and only a warning is logged.
            if (sessionId == null) {
              Log.w(
                  "FirebaseCrashlytics",
                  "Tried to write a non-fatal exception while no session was open.",
                  null);
            } else {
              EventMetadata event = new EventMetadata(sessionId, timestampSeconds, map);
              SessionReportWriter persistence = reporter.reportWriter;
              persistence.getClass();
              String message = "Persisting non-fatal event for session ".concat(sessionId);
              // 2 is Log.VERBOSE, so this line appears only when verbose logging is enabled for
              // the tag.
              if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
              }
              // Passes "error" as the event type and false as the final flag, together with the
              // captured thread and the metadata built above.
              persistence.persistEvent(exception, thread, "error", event, false);
            }
          }
          return;
        }
      case 16:
        Store.a((Integer) target, (String) argument);
        return;
      case 17:
        ((View) target).setBackground((BitmapDrawable) argument);
        return;
      case 18:
        {
          AlarmStoreHelper holder = (AlarmStoreHelper) target;
          SavedState savedState = (SavedState) argument;
          // The database is opened for this call only and closed after d returns.
          AlarmDatabase database = AlarmDatabase.getInstance(holder.context);
          // settleAlarm returns at once for a null SavedState, but the database is still opened
          // and closed around the call.
          holder.settleAlarm(database, savedState);
          database.close();
          return;
        }
      case 19:
        {
          AlarmStoreHelper holder = (AlarmStoreHelper) target;
          InitCallback callback = (InitCallback) argument;
          Context context = holder.context;
          // Nothing below runs for another package name, and in that case the callback is never
          // posted.
          if (AlarmUtils.matchesPackageName(context)) {
            // MobileAds.initialize runs each time this branch passes the package check; only the
            // three ad unit fields below are guarded by null checks.
            MobileAds.initialize(context);
            // Each value is decoded only once and then kept in a static field for later runs.
            if (AlarmUtils.interstitialAdUnitId == null) {
              AlarmUtils.interstitialAdUnitId =
                  AlarmUtils.decodeBase64Reversed(
                      new StringBuilder()
                          .append("=QjN2kDN3gzMxYzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
            }
            if (AlarmUtils.bannerAdUnitId == null) {
              AlarmUtils.bannerAdUnitId =
                  AlarmUtils.decodeBase64Reversed(
                      new StringBuilder()
                          .append("=cjN2QzN5YTO3MzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
            }
            if (AlarmUtils.appOpenAdUnitId == null) {
              AlarmUtils.appOpenAdUnitId =
                  AlarmUtils.decodeBase64Reversed(
                      new StringBuilder()
                          .append("=IzMygTNwUTM1MzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
            }
            // The flag is set before the callback is posted, so the callback sees it as true.
            AlarmStoreHelper.adsInitialized = true;
            // The callback runs on the main looper, not on the thread running this task.
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(callback, 22));
          }
          return;
        }
      case 20:
        ((AlarmHelper) target).scheduleAlarm((SavedState) argument, true);
        return;
      case 21:
        {
          RingtoneActivity activity = (RingtoneActivity) target;
          ArrayList list = (ArrayList) argument;
          // The adapter is handed the same list object, not a copy.
          RingtoneAdapter adapter = activity.ringtoneAdapter;
          adapter.ringtones = list;
          // Clearing first leaves exactly one checked URI, the alarm's current ringtone.
          adapter.checkedUris.clear();
          // An empty or null ringtone URI is replaced by the placeholder "no".
          Uri uri =
              Uri.parse(
                  TextUtils.isEmpty(activity.alarmData.ringtoneUri)
                      ? "no"
                      : activity.alarmData.ringtoneUri);
          activity.ringtoneAdapter.checkedUris.add(uri);
          // The adapter is notified only after the checked set is rebuilt, so the rows bind with
          // the new selection.
          activity.ringtoneAdapter.notifyDataSetChanged();
          // 8 is View.GONE, hiding the progress bar once the list is shown.
          activity.progressBar.setVisibility(View.GONE);
          return;
        }
      case 22:
        {
          RingtoneSongListActivity activity = (RingtoneSongListActivity) target;
          ArrayList list = (ArrayList) argument;
          RingtoneAdapter adapter = activity.songAdapter;
          adapter.ringtones = list;
          adapter.notifyDataSetChanged();
          activity.progressBar.setVisibility(View.GONE);
          activity.updateCountText();
          // 0 is View.VISIBLE, so the empty-state icon shows only when the list is empty.
          if (list.isEmpty()) {
            activity.noAlarmIcon.setVisibility(View.VISIBLE);
          } else {
            activity.noAlarmIcon.setVisibility(View.GONE);
          }
          return;
        }
      case 23:
        {
          SettingActivity activity = (SettingActivity) target;
          String cityName = (String) argument;
          int defaultIndex = SettingActivity.DEFAULT_INDEX;
          activity.getClass();
          // The city is stored under key "city" before the two UI refreshes run.
          AlarmHelper.getInstance(activity).saveString("city", cityName);
          activity.updateCityName();
          activity.updateDeleteLocationVisibility();
          return;
        }
      case 24:
        {
          StopWatchActivity activity = (StopWatchActivity) target;
          SavedState savedState = (SavedState) argument;
          String note = savedState.reminder;
          // A null or empty note leaves the screen unchanged; otherwise the reminder replaces the
          // lap view.
          if (!TextUtils.isEmpty(note)) {
            // Records that the reminder panel has taken the place of the lap view.
            activity.isReminderVisible = true;
            activity.reminderContent.setVisibility(View.VISIBLE);
            activity.reminderText.setText(note);
            activity.lapView.setVisibility(View.GONE);
          }
          return;
        }
      case 25:
        {
          SerialTaskQueue guard = (SerialTaskQueue) target;
          Runnable runnable = (Runnable) argument;
          guard.getClass();
          // finally still calls runNext when the task throws, so the queue can move on.
          try {
            runnable.run();
          } finally {
            // runNext is called only after the wrapped runnable has returned or thrown.
            guard.runNext();
          }
          return;
        }
      case 26:
        {
          UploadQueue worker = (UploadQueue) target;
          CountDownLatch latch = (CountDownLatch) argument;
          // Exceptions from the upload are caught so countDown still runs and a waiting thread is
          // released.
          try {
            // Both casts are inside the try, so a ClassCastException here is swallowed as well and
            // the latch is still released.
            WeatherLoader loader = (WeatherLoader) worker.transport;
            UploadPriority priority = UploadPriority.HIGHEST;
            DeliveryContext request = ((DeliveryContext) loader.screen).withPriority(priority);
            // The request is copied with priority HIGHEST, and the uploader receives it with a
            // second argument of 1.
            DeliveryRuntime.getInstance().uploader.upload(request, 1);
          } catch (Exception exception) {
          }
          // Runs once per run call, whether the upload finished normally or threw an Exception.
          latch.countDown();
          return;
        }
      case 27:
        ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
        return;
      case 28:
        {
          AlarmListView view = (AlarmListView) target;
          ArrayList list = (ArrayList) argument;
          AlarmAdapter adapter = view.adapter;
          adapter.alarms = list;
          // The list is swapped and redrawn before the listener check, so the list refreshes even
          // when no listener is set.
          adapter.notifyDataSetChanged();
          AlarmListListener listener = view.listener;
          // With no listener the adapter is still updated; only the empty-state toggle is skipped.
          if (listener != null) {
            // Reads back the adapter's list, which is the same object just assigned, to decide
            // whether the list is empty.
            ArrayList alarms = view.adapter.alarms;
            ((HomeActivity) ((AlarmListItemHandler) listener).owner)
                .noAlarmView.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
          }
          return;
        }
      default:
        {
          // Default kind: reloads all alarms and hands the list to the main looper.
          View view = (AlarmView) target;
          SavedState savedState = (SavedState) argument;
          int startIndex = AlarmView.START_INDEX;
          // The database read happens on whichever thread runs this task; only the hand-off
          // through DeferredTask moves to the main looper.
          AlarmDatabase database = AlarmDatabase.getInstance(view.getContext());
          ArrayList list = database.getAllAlarms();
          // A saved state replaces the first stored alarm with the same id and moves to
          // the front, e.g. [5, 9, 7] with 9 saved gives [9, 5, 7].
          if (savedState != null) {
            // Only the first alarm with a matching id is removed. When no id matches, the saved
            // state is still inserted at index 0, e.g. [5, 7] with 9 saved gives [9, 5, 7].
            long id = savedState.id;
            for (int index = 0; index < list.size(); index++) {
              if (id == ((SavedState) list.get(index)).id) {
                list.remove(index);
                break;
              }
            }
            list.add(0, savedState);
          }
          // The database is closed before the list is posted.
          database.close();
          // DeferredTask kind 0 receives the view and the rebuilt list on the main looper.
          new Handler(Looper.getMainLooper()).post(new DeferredTask(0, view, list));
          return;
        }
    }
  }
}
