/*
 * Serves as many unrelated callbacks in one class: the int kind set at construction picks the
 * role, and target holds the object that role acts on. Each interface method casts target to the
 * type its role needs, so a handler suits only its own role's methods. Methods shared by two
 * roles, such as a, p, q, onConfirm and onActivityResult, send one kind to the first role and all
 * other kinds to the second. Some roles cooperate: d cancels what r posts, and
 * resumeSessionIfForeground, checkSession and startSession pass a flag through storage.
 */
package app.runtime;

import android.provider.Settings;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj;
import com.google.android.gms.internal.ads.f61;
import com.google.android.gms.internal.ads.jh;
import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.lw0;
import com.google.android.gms.internal.ads.wg0;
import com.google.android.gms.internal.ads.xh1;
import com.google.android.gms.internal.ads.z61;
import com.google.android.material.appbar.AppBarLayout;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.MathActivity;
import com.cytatia.app.alarm.activity.RingtoneActivity;
import com.cytatia.app.alarm.activity.SettingActivity;

import premium.BillingManager;
import billing.ProductDetailsHandler;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import app.alarm.events.BaseClockActivity;
import app.alarm.listener.KeyBoardActions;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;
import androidx.activity.result.ActivityResult;
import compat.AlarmExtras;

import h5.g4;
import h5.l4;
import h5.o2_2;
import h5.q3_2;
import h5.w1_2;
import h5.z1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import o.a2_2;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import o.p2_2;

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.WindowInsetsCompat;

public final class MultiRoleHandler implements kotlinx.coroutines.flow.Flow, f61, l4, h5.v0_2, androidx.activity.result.ActivityResultCallback, DialogCallback, KeyBoardActions, p2_2, n.i_2, n3.b_2, a2_2, BillingClientStateListener, o.n_2, n2.b_2, n2.i_2, WebViewStartUpConfigBoundaryInterface, androidx.core.view.OnApplyWindowInsetsListener {
   /**
    * Role selector fixed at construction; the shared methods switch on it to pick a role.
    */
   public final int kind;
   /**
    * The object the role acts on; its type varies with kind, and the no-argument constructor
    * leaves it null.
    */
   public Object target;

   public MultiRoleHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public MultiRoleHandler() {
      this.kind = 26;
   }

   /**
    * Kind 27 keeps the start-up result that getTotalTimeInUiThreadMillis reads.
    */
   public MultiRoleHandler(WebViewStartUpResultBoundaryInterface startUpResult) {
      this.kind = 27;
      this.target = startUpResult;
      List blockingLocations = startUpResult.getBlockingStartUpLocations();
      ArrayList locations = new ArrayList();
      Iterator iterator = blockingLocations.iterator();

      while(iterator.hasNext()) {
         iterator.next();
         locations.add(new o2.e_2());
      }

   }

   public MultiRoleHandler(boolean initial) {
      this.kind = 16;
      this.target = new AtomicBoolean(initial);
   }

   /**
    * Kind 20 wraps the field in an AlarmHelper, the upstream flow that collect forwards.
    */
   public MultiRoleHandler(EditText text) {
      this.kind = 20;
      this.target = new AlarmHelper(text);
   }

   /**
    * Only a string of exactly one character is decoded, through z1_2.e; null, empty or longer
    * strings give UNINITIALIZED, so "ab" gives UNINITIALIZED too. The result is a kind 3 handler.
    */
   public static MultiRoleHandler fromString(String value) {
      w1_2 status;
      if (!TextUtils.isEmpty(value) && value.length() <= 1) {
         status = z1_2.e(value.charAt(0));
      } else {
         status = w1_2.UNINITIALIZED;
      }

      return new MultiRoleHandler(status, 3);
   }

   /**
    * Success path of a webview load. Kind 1 logs success and, only when the jh.ya setting reads
    * true, reports an "sgs" event and sets B on the generator, which stops p from calling I1 on
    * later failures. Other kinds pass the signals to the l80 target inside a block synchronized on
    * it.
    */
   public final void a(Object value) {
      switch(this.kind) {
      case 1:
         zzbj loaded = (zzbj)value;
         zzo.zzd("Initialized webview successfully for SDKCore.");
         if ((Boolean)zzbd.zzc().a(jh.ya)) {
            zzau signalGenerator = (zzau)this.target;
            Pair[] pairs = new Pair[5];
            pairs[0] = new Pair("se", "query_g");
            pairs[1] = new Pair("ad_format", AdFormat.BANNER.name());
            pairs[2] = new Pair("rtype", Integer.toString(6));
            pairs[3] = new Pair("scar", "true");
            pairs[4] = new Pair("sgi_rn", Integer.toString(signalGenerator.C.get()));
            zzaa.zze(signalGenerator.k, null, "sgs", pairs);
            signalGenerator.B.set(true);
         }

         return;
      default:
         xh1 listener = (l80)this.target;
         zzbj signals = (zzbj)value;
         synchronized(listener) {
            listener.W0(new lw0(signals, 16));
         }
      }
   }

   /**
    * Starts from p8.b_2.a(0, 0, 0, 0) and adds noOutputDevice. Only UI mode type 4, television,
    * takes the device type from android.support.v4.media.session.e_2.a; a missing UiModeManager or
    * any other mode uses 2. noOutputDevice is true only when the p8.a_2 lookup for that type gives
    * 1.
    */
   public final JSONObject buildOutputDeviceStatus(View view) {
      boolean noOutputDevice = false;
      JSONObject status = p8.b_2.a(0, 0, 0, 0);
      UiModeManager uiModeManager = a.a_2.d;
      int modeType;
      int deviceType;
      if (uiModeManager != null && (modeType = uiModeManager.getCurrentModeType()) != 1 && modeType == 4) {
         deviceType = android.support.v4.media.session.e_2.a;
      } else {
         deviceType = 2;
      }

      switch(p8.a_2.a[z.e_2.c(deviceType)]) {
      case 1:
         noOutputDevice = true;
         break;
      default:
         break;
      }

      // A failed put is logged and the status is still returned, without the flag.
      try {
         status.put("noOutputDevice", noOutputDevice);
         return status;
      } catch (JSONException e) {
         Log.e("OMIDLIB", "Error with setting output device status", e);
         return status;
      }
   }

   /**
    * A non-empty origin throws IllegalStateException; an empty or null origin logs params as an
    * "auto" "_err" event at the current wall-clock time.
    */
   public final void c(String origin, Bundle params, String tag) {
      o2_2 events = (o2_2)this.target;
      if (!TextUtils.isEmpty(origin)) {
         events.getClass();
         throw new IllegalStateException("Unexpected call on client side");
      } else {
         ((h5.n1_2)events.a).k.getClass();
         events.n("auto", "_err", params, true, true, System.currentTimeMillis());
      }
   }

   /**
    * Pipes the AlarmHelper flow through a ForwardingCollector; if upstream suspends, the
    * suspension marker is returned so the caller suspends too, otherwise the result is Unit.
    */
   public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
      Object result = ((AlarmHelper)this.target).collect(new ForwardingCollector(collector, 0), continuation);
      return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
   }

   /**
    * Removes everything posted on the popup handler with this menu as token, which is how r tags
    * its delayed task.
    */
   public final void d(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item) {
      ((n.e_2)this.target).f.removeCallbacksAndMessages(menu);
   }

   public final void e(String name, int status, Throwable error, byte[] body, Map headers) {
      ((g4)this.target).A(name, status, error, body, headers);
   }

   /**
    * Kind 14 never handles the item. The other kinds cannot reach the private listener of the
    * ActionMenuView either, so they do not handle it.
    */
   public final boolean g(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item) {
      boolean handledByListener = false;
      boolean handled = false;
      switch(this.kind) {
      case 14:
         return false;
      default:
         o.n_2 clickListener = null; // ActionMenuView keeps this listener private; the served appcompat runs this role itself
         if (clickListener != null) {
            Toolbar toolbar = (Toolbar)((MultiRoleHandler)clickListener).target;
            boolean selected;
            if (false) { // Toolbar keeps its menu host private
               selected = true;
            } else {
               OnMenuItemClickListener itemListener = null; // Toolbar keeps this listener private
               selected = handledByListener;
               if (itemListener != null) {
                  selected = handledByListener;
                  if (((i.d0_2)itemListener).a.d.onMenuItemSelected(0, item)) {
                     selected = true;
                  }
               }
            }

            handled = selected;
            if (selected) {
               handled = true;
            }
         }

         return handled;
      }
   }

   /**
    * Builds a new a5.e_2 on every call from the context in the i6.f_2 target, with fresh n2.f_2
    * and n1.e_2 instances.
    */
   public final Object get() {
      Context context = (Context)((i6.f_2)this.target).a;
      n2.f_2 first = new n2.f_2(5);
      n1.e_2 second = new n1.e_2(5);
      return new a5.e_2(context, first, second, 28);
   }

   /**
    * Start-up config role: this executor and the flag from shouldRunUiThreadStartUpTasks both come
    * from the wg0 target.
    */
   public final Executor getBackgroundExecutor() {
      return (Executor)((wg0)this.target).b;
   }

   public final Long getTotalTimeInUiThreadMillis() {
      return ((WebViewStartUpResultBoundaryInterface)this.target).getTotalTimeInUiThreadMillis();
   }

   /**
    * Kind 9 closes the dialog and, from API 31, opens the system screen for granting this package
    * exact alarm scheduling; on older levels it only closes the dialog. Other kinds close it and
    * launch connectivity settings through the SettingActivity launcher, so the result returns to
    * that activity.
    */
   public final void onConfirm(Dialog dialog) {
      switch(this.kind) {
      case 9:
         dialog.cancel();
         HomeActivity activity = (HomeActivity)this.target;
         if (Build.VERSION.SDK_INT >= 31) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
         }

         return;
      default:
         dialog.cancel();
         Intent settingsIntent;
         // The internet connectivity panel exists from API 29; older levels open the wireless
         // settings screen.
         if (Build.VERSION.SDK_INT >= 29) {
            settingsIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
         } else {
            settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
         }

         ((SettingActivity)this.target).activityLauncher.launch(settingsIntent);
      }
   }

   /**
    * Version 3 uses the h5.a0_2 transform; any other version is logged and gets h5.z_2, which the
    * log calls default settings values. A missing settings_version makes getInt throw
    * JSONException.
    */
   public final l7.b_2 parseSettings(JSONObject json) throws JSONException {
      int version = json.getInt("settings_version");
      l7.c_2 transform;
      if (version != 3) {
         Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
         transform = new h5.z_2(25);
      } else {
         transform = new h5.a0_2(25);
      }

      return transform.c((v7.d_2)this.target, json);
   }

   /**
    * Acts only when storage.s is true for the current time: it sets storage's l flag, then starts
    * a session if the process importance is foreground. A background process leaves l set, and the
    * next checkSession starts the session instead.
    */
   public final void resumeSessionIfForeground() {
      q3_2 tracker = (q3_2)this.target;
      tracker.i();
      h5.n1_2 service = (h5.n1_2)tracker.a;
      h5.b1_2 storage = service.e;
      h5.n1_2.j(storage);
      v4.b_2 clock = service.k;
      clock.getClass();
      if (storage.s(System.currentTimeMillis())) {
         h5.b1_2 currentStorage = service.e;
         h5.n1_2.j(currentStorage);
         currentStorage.l.b(true);
         ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
         ActivityManager.getMyMemoryState(processInfo);
         // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
         if (processInfo.importance == 100) {
            h5.t0_2 logger = service.f;
            h5.n1_2.l(logger);
            logger.n.b("Detected application was in foreground");
            clock.getClass();
            this.startSession(System.currentTimeMillis());
         }
      }
   }

   /**
    * When storage.s is true for time, it sets l and calls n on service.q(). Time is then stored in
    * storage.p on every call, before l is read. Any set l, new or left by
    * resumeSessionIfForeground, leads to startSession, which clears it when service.f() is true.
    */
   public final void checkSession(long time) {
      q3_2 tracker = (q3_2)this.target;
      tracker.i();
      tracker.m();
      h5.n1_2 service = (h5.n1_2)tracker.a;
      h5.b1_2 storage = service.e;
      h5.n1_2.j(storage);
      if (storage.s(time)) {
         h5.n1_2.j(storage);
         storage.l.b(true);
         service.q().n();
      }

      h5.n1_2.j(storage);
      storage.p.b(time);
      if (storage.l.a()) {
         this.startSession(time);
      }
   }

   public final void onCancel(Dialog dialog) {
      switch(this.kind) {
      case 9:
         dialog.cancel();
         return;
      default:
         dialog.cancel();
      }
   }

   /**
    * Kind 8 handles results for a clock screen: only RESULT_OK with data is read, a changed
    * setting refreshes views, and either a "reload_alarm" list or returned alarm data reruns
    * screen setup. Other kinds receive the storage permission result for RingtoneActivity.
    */
   public final void onActivityResult(Object value) {
      switch(this.kind) {
      case 8:
         ActivityResult result = (ActivityResult)value;
         BaseClockActivity screen = (BaseClockActivity)this.target;
         SavedState alarmData = null;
         if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
               if (data.getBooleanExtra("key_changed_setting", false)) {
                  screen.refreshViews();
               }

               String changedList = data.getStringExtra("key_changed_list");
               // Returning here keeps setup from running a second time below.
               if (changedList != null && changedList.equals("reload_alarm")) {
                  screen.onScreenSetup();
                  return;
               }

               // From API 34 the alarm data is read through AlarmExtras. Older levels use the
               // untyped getParcelableExtra.
               if (Build.VERSION.SDK_INT >= 34) {
                  alarmData = AlarmExtras.getAlarmData(data);
               } else {
                  alarmData = (SavedState)data.getParcelableExtra("key_alarm_data");
               }
            }
         }

         // alarmData is set only on an OK result with data, so other results skip setup.
         if (alarmData != null) {
            screen.onScreenSetup();
         }
         break;
      default:
         Boolean granted = (Boolean)value;
         RingtoneActivity activity = (RingtoneActivity)this.target;
         DialogBuilder builder;
         if (granted) {
            activity.openSongList();
         } else {
            // From API 33 audio needs READ_MEDIA_AUDIO. When the system would show no rationale,
            // for example after the user chose not to be asked again, an in-app dialog explains
            // the need and routes its buttons to AlarmListItemHandler kind 9; otherwise a denial
            // does nothing here.
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE)) {
               builder = new DialogBuilder(activity);
               builder.iconRes = R.drawable.icon_file;
               builder.message = activity.getString(R.string.permission_memory);
               String label = activity.getString(R.string.cancel);
               builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
               builder.cancelText = label;
               label = activity.getString(R.string.allow_access);
               builder.confirmIconRes = R.drawable.ic_buttom_permission;
               builder.confirmText = label;
               builder.listener = new AlarmListItemHandler(activity, 9);
               builder.show();
            }
         }
      }

   }

   public final void onBillingServiceDisconnected() {
   }

   /**
    * Only response code 0, BillingResponseCode.OK, queries details for the one in-app product
    * named by productId; the ProductDetailsHandler for the same manager receives them. Other codes
    * do nothing.
    */
   public final void onBillingSetupFinished(BillingResult billingResult) {
      if (billingResult.getResponseCode() == 0) {
         BillingManager helper = (BillingManager)this.target;
         ArrayList products = new ArrayList();
         products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(helper.productId).setProductType("inapp").build());
         QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
         helper.billingClient.queryProductDetailsAsync(params, new ProductDetailsHandler(helper));
      }

   }

   /**
    * Writes the digit over the current selection and puts the cursor after it, capped at the text
    * length, then clears the wrong-answer message. For example "12" with the cursor at 1 and digit
    * 5 becomes "152" with the cursor at 2. A null Editable makes the digit the whole text.
    */
   public final void onNumber(int number) {
      MathActivity activity = (MathActivity)this.target;
      int selectionStart = activity.editMathResult.getSelectionStart();
      int selectionEnd = activity.editMathResult.getSelectionEnd();
      Editable text = activity.editMathResult.getText();
      if (text != null) {
         text.replace(selectionStart, selectionEnd, String.valueOf(number));
         selectionEnd = activity.editMathResult.length();
         activity.editMathResult.setSelection(Math.min(selectionEnd, selectionStart + 1));
      } else {
         activity.editMathResult.setText(String.valueOf(number));
      }

      activity.textMathWrong.setText("");
   }

   /**
    * Backspace: removes the character before the cursor and steps the cursor back, so "152" with
    * the cursor at 2 becomes "12" with the cursor at 1. With the cursor at 0 the cursor moves to
    * the end and the last character is removed; empty text is left as is.
    */
   public final void onClear() {
      MathActivity activity = (MathActivity)this.target;
      activity.textMathWrong.setText("");
      Editable text = activity.editMathResult.getText();
      if (text != null) {
         int selectionStart = activity.editMathResult.getSelectionStart();
         int position;
         if (selectionStart > 0) {
            position = selectionStart - 1;
            text.delete(position, selectionStart);
            activity.editMathResult.setSelection(position);
         } else {
            position = text.length();
            activity.editMathResult.setSelection(position);
            if (position > 0) {
               text.delete(position - 1, position);
            }
         }
      }

   }

   /**
    * Empty text counts as wrong. A typed number equal to mathAnswer stops and finishes the
    * activity; any other number shows the wrong-answer message. Digits beyond int range make
    * parseInt throw NumberFormatException.
    */
   public final void onSave() {
      MathActivity activity = (MathActivity)this.target;
      CharSequence text = activity.editMathResult.getText();
      boolean empty = TextUtils.isEmpty(text);
      boolean correctDefault = false;
      boolean correct = correctDefault;
      if (!empty) {
         correct = correctDefault;
         if (Integer.parseInt(text.toString()) == activity.mathAnswer) {
            correct = true;
         }
      }

      if (correct) {
         activity.stopAndFinish();
      } else {
         activity.textMathWrong.setText(activity.getString(R.string.i_think_math_wrong));
      }

   }

   /**
    * Failure path of a webview load. Kind 1 reports an "sgf" event with the error message. When
    * jh.ya reads true and a has not set B, it takes C and increments it, calling I1 only while the
    * value taken is below jh.za: with za at 3, failures finding C at 0, 1 and 2 call I1 and the
    * next does not. Other kinds pass the message to the l80 target under its lock.
    */
   public final void p(Throwable error) {
      switch(this.kind) {
      case 1:
         zzt.zzh().d("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
         zzau signalGenerator = (zzau)this.target;
         Pair[] pairs = new Pair[]{new Pair("sgf_reason", error.getMessage()), new Pair("se", "query_g"), new Pair("ad_format", AdFormat.BANNER.name()), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalGenerator.C.get()))};
         zzaa.zze(signalGenerator.k, null, "sgf", pairs);
         zzo.zzg("Failed to initialize webview for loading SDKCore. ", error);
         if ((Boolean)zzbd.zzc().a(jh.ya) && !signalGenerator.B.get()) {
            int attempt = signalGenerator.C.getAndIncrement();
            if (attempt < (Integer)zzbd.zzc().a(jh.za)) {
               signalGenerator.I1();
            }
         }

         return;
      default:
         xh1 listener = (l80)this.target;
         String message = error.getMessage();
         synchronized(listener) {
            listener.W0(new z61(message, 6));
         }
      }
   }

   /**
    * Kind 14 reports the menu to the window callback as closed when host.c.a.p() is true, and
    * otherwise as opened only if onPreparePanel accepts it. Other kinds have no callback to reach.
    */
   public final void q(androidx.appcompat.view.menu.MenuBuilder menu) {
      switch(this.kind) {
      case 14:
         i.e0_2 host = (i.e0_2)this.target;
         Window.Callback callback = host.d;
         if (host.c.a.p()) {
            callback.onPanelClosed(108, menu);
         } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
         }

         return;
      default:
         n.i_2 menuCallback = null; // ActionMenuView keeps this callback private; the served appcompat runs this role itself
         if (menuCallback != null) {
            menuCallback.q(menu);
         }
      }
   }

   /**
    * Finds this menu among the popup entries. If it is listed, posts a task 200 ms later tagged
    * with the menu as token, holding the following entry, the item and the menu. An unlisted menu
    * posts nothing.
    */
   public final void r(androidx.appcompat.view.menu.MenuBuilder menu, androidx.appcompat.view.menu.MenuItemImpl item) {
      n.e_2 popup = (n.e_2)this.target;
      Handler handler = popup.f;
      // A null token clears every pending post on this handler, not only this menu's.
      handler.removeCallbacksAndMessages(null);
      ArrayList entries = popup.h;
      int size = entries.size();
      int index = 0;

      while(true) {
         if (index >= size) {
            index = -1;
            break;
         }

         if (menu == ((n.d_2)entries.get(index)).b) {
            break;
         }

         ++index;
      }

      if (index == -1) {
         return;
      }

      ++index;
      // The last entry has no follower, so with three entries and the menu at index 2 the task
      // gets null.
      n.d_2 nextEntry = index < entries.size() ? (n.d_2)entries.get(index) : null;
      handler.postAtTime(new androidx.media.h_2(this, nextEntry, item, menu, 20), menu, SystemClock.uptimeMillis() + 200L);
   }

   /**
    * The insets count only when the bar fits system windows, and count as null otherwise.
    * AppBarLayout keeps its last insets private, so redraw and relayout always run. The insets are returned unconsumed.
    */
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      AppBarLayout appBar = (AppBarLayout)this.target;
      WindowInsetsCompat appliedInsets = insets;
      if (!appBar.getFitsSystemWindows()) {
         appliedInsets = null;
      }

      {
         boolean willNotDraw;
         // The bar skips drawing when it has no status-bar foreground or no top inset.
         if (appBar.getStatusBarForeground() == null || appliedInsets == null || appliedInsets.getSystemWindowInsetTop() <= 0) {
            willNotDraw = true;
         } else {
            willNotDraw = false;
         }

         appBar.setWillNotDraw(willNotDraw);
         appBar.requestLayout();
      }

      return insets;
   }

   public final boolean shouldRunUiThreadStartUpTasks() {
      return ((wg0)this.target).a;
   }

   /**
    * Does nothing unless service.f() is true. It then stores time in storage.p, logs the
    * elapsed-realtime start, records the session id as "_sid" through events.t and in storage.q,
    * and clears l. It logs an "_s" event, then adds an "_ssr" event carrying a non-empty storage.v
    * value as "_ffr".
    */
   public final void startSession(long time) {
      q3_2 tracker = (q3_2)this.target;
      tracker.i();
      h5.n1_2 service = (h5.n1_2)tracker.a;
      if (service.f()) {
         h5.b1_2 storage = service.e;
         h5.n1_2.j(storage);
         storage.p.b(time);
         service.k.getClass();
         long elapsed = SystemClock.elapsedRealtime();
         h5.t0_2 logger = service.f;
         h5.n1_2.l(logger);
         logger.n.c(elapsed, "Session started, time");
         // The session id is time in whole seconds; a time of 12345 ms gives id 12.
         long sessionId = time / 1000L;
         Long boxedSessionId = sessionId;
         o2_2 events = service.m;
         h5.n1_2.k(events);
         events.t(time, boxedSessionId, "auto", "_sid");
         h5.n1_2.j(storage);
         storage.q.b(sessionId);
         // Clearing l keeps checkSession from starting the same session again.
         storage.l.b(false);
         Bundle bundle = new Bundle();
         bundle.putLong("_sid", sessionId);
         h5.n1_2.k(events);
         events.q(time, bundle, "auto", "_s");
         String referrer = storage.v.a();
         if (!TextUtils.isEmpty(referrer)) {
            Bundle referrerBundle = new Bundle();
            referrerBundle.putString("_ffr", referrer);
            h5.n1_2.k(events);
            events.q(time, referrerBundle, "auto", "_ssr");
         }
      }
   }
}
