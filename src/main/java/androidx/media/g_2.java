/*
 * Runs one of eleven unrelated tasks, picked by mode, each reading its inputs from the five shared
 * Object fields cast to the types that task expects. Constructors only store their arguments, so
 * the caller must match mode and field contents, or run fails with a ClassCastException. The tasks
 * add a media browser subscription, answer a custom action, report a cancelled precache as an
 * event map, log a Throwable and call another object, initialize a mediation adapter, refresh
 * consent info and store the result, return trigger URIs, fetch conditional properties in two
 * ways, generate ad query info, and move work into the foreground on a future. Each call to run
 * performs exactly one of these tasks, and the final fields tie an instance to a single task.
 */
package androidx.media;

import analytics.AppMetadata;
import analytics.Logger;
import analytics.MeasurementHost;
import analytics.MeasurementUtils;
import analytics.RemoteService;
import analytics.ServiceClient;
import analytics.ServiceManager;
import analytics.ServiceStub;
import analytics.TriggerUriCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzv;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.gms.internal.ads.a20;
import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.is0;
import com.google.android.gms.internal.ads.jh;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.kh0;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.ne0;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.yp0;
import com.google.android.gms.internal.ads.zx;
import com.google.android.gms.internal.ads.zzfdj;
import com.google.android.gms.internal.ads.zzghz;
import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import common.Helpers;

import consent.ConsentResult;
import consent.ConsentStore;
import consent.ConsentUpdater;
import consent.DeviceIds;
import consent.FailureCallback;
import consent.FormHolder;
import consent.FormInfo;
import consent.ResponseParser;

import foreground.ForegroundIntents;
import foreground.ForegroundProcessor;

import forms.FormSource;

import futures.CancelledValue;
import futures.ResultFuture;

import ipc.ParcelableResultReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import messaging.CallbackHandle;

import processing.WorkProcessor;

import subscriptions.SubscriptionEntry;

import tasks.ConsentTask;

import work.AlarmController;
import work.ForegroundUpdater;

import workdata.ForegroundDetails;

import wrappers.ObjectHolder;

/**
 * Implements Runnable so it can be handed to an executor or handler. The constructors at 105 and
 * 151 fix mode to 6 and 1; the others take mode as their last int argument.
 */
public final class g_2 implements Runnable {
   // Selects which task run() performs.
   public final int mode;
   /**
    * Type depends on mode: CallbackHandle (0, 1), String cachedSrc (2), ks (3), ne0 (4),
    * ConsentUpdater (5), ServiceStub (6), AtomicReference (7), String prefix (8), Context (9),
    * ResultFuture (default).
    */
   public final Object primary;
   /**
    * Type depends on mode: IBinder token (0), ParcelableResultReceiver (1), String reason (2),
    * Throwable (3), ke0 (4), ConsentRequestParameters (5), AppMetadata (6, 8), String (7),
    * AdFormat (9), ForegroundDetails (default).
    */
   public final Object secondary;
   /**
    * Type depends on mode: Bundle (0, 1, 6), String message (2), is0 (3), yp0 (4), success
    * listener (5), AppMetadata (7), l0_2 receiver (8), AdRequest (9), Context (default).
    */
   public final Object extra;
   /**
    * Type depends on mode: AlarmController (0, 1), zx (2), zzv (3), ArrayList of configurations
    * (4), failure listener (5), TriggerUriCallback (6), ServiceClient (7, 8),
    * QueryInfoGenerationCallback (9), ForegroundUpdater (default).
    */
   public final Object owner;
   /**
    * Type depends on mode: String id, action, src or name (0, 1, 2, 3, 8), adapter class name (4),
    * Activity (5), appId (6), String (7), request agent (9), UUID of the work spec (default).
    */
   public final Object label;

   /**
    * appId goes into label and callback into owner, which are the fields case 6 reads them from.
    */
   public g_2(ServiceStub stub, AppMetadata appMetadata, Bundle bundle, TriggerUriCallback callback, String appId) {
      this.mode = 6;
      this.primary = stub;
      this.secondary = appMetadata;
      this.extra = bundle;
      this.owner = callback;
      this.label = appId;
   }

   /**
    * The generic constructors differ only in argument order, so a caller must choose the overload
    * whose order puts each value in the field its task casts.
    */
   public g_2(Object primary, Serializable secondary, Object extra, String label, Object owner, int mode) {
      this.mode = mode;
      this.primary = primary;
      this.secondary = secondary;
      this.extra = extra;
      this.label = label;
      this.owner = owner;
   }

   public g_2(Object owner, Object primary, Object label, Object secondary, Object extra, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.primary = primary;
      this.label = label;
      this.secondary = secondary;
      this.extra = extra;
   }

   // The boolean only tells this constructor apart from the one above.
   public g_2(Object primary, Object label, Object secondary, Object extra, Object owner, int mode, boolean marker) {
      this.mode = mode;
      this.primary = primary;
      this.label = label;
      this.secondary = secondary;
      this.extra = extra;
      this.owner = owner;
   }

   /**
    * Same as the generic form, but label and primary are typed as String, which suits modes such
    * as 2 and 8 that cast both fields to String.
    */
   public g_2(Object owner, String label, String primary, Object secondary, Object extra, int mode) {
      this.mode = mode;
      this.label = label;
      this.primary = primary;
      this.secondary = secondary;
      this.extra = extra;
      this.owner = owner;
   }

   /**
    * Builds the mode 1 task; the action string and extras are kept only for the warning logged
    * when the caller is unknown.
    */
   public g_2(AlarmController owner, CallbackHandle primary, String label, Bundle extra, ParcelableResultReceiver secondary) {
      this.mode = 1;
      this.owner = owner;
      this.primary = primary;
      this.label = label;
      this.extra = extra;
      this.secondary = secondary;
   }

   @Override
   public final void run() {
      // Every case ends in return or throw, so control never falls through into the next case.
      switch (this.mode) {
         case 0: {
            String id = (String)this.label;
            // The connection map is keyed by the binder behind the caller's Messenger; a missing
            // entry takes the warning branch at the end of this case.
            IBinder binder = ((Messenger)((CallbackHandle)this.primary).messenger).getBinder();
            AlarmController controller = (AlarmController)this.owner;
            a_2 connection = (a_2)((MediaBrowserServiceCompat)controller.service).b.get(binder);
            if (connection != null) {
               HashMap subscriptions = connection.c;
               MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)controller.service;
               IBinder token = (IBinder)this.secondary;
               Bundle options = (Bundle)this.extra;
               // A missing list for this id starts a new one, which goes back into the map only
               // after the new entry is added.
               List callbacks = (List)subscriptions.get(id);
               if (callbacks == null) {
                  callbacks = new ArrayList();
               }

               // A subscription with the same token and the same paging options already exists.
               for (SubscriptionEntry entry : (List<SubscriptionEntry>)callbacks) {
                  // Tokens are compared by reference, so only the very same IBinder counts as the
                  // same subscriber.
                  if (token == entry.token) {
                     Bundle existing = (Bundle)entry.options;
                     // Absent page keys read as -1, so a null Bundle matches one without PAGE and
                     // PAGE_SIZE. For example, options {PAGE=0, PAGE_SIZE=10} against an existing
                     // {PAGE=0, PAGE_SIZE=20} differ and a new entry is added, while two nulls
                     // match through the == test and return early.
                     if (options == existing || (options == null
                           ? existing.getInt("android.media.browse.extra.PAGE", -1) == -1
                           && existing.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                           : existing == null
                           ? options.getInt("android.media.browse.extra.PAGE", -1) == -1
                           && options.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                           : options.getInt("android.media.browse.extra.PAGE", -1)
                           == existing.getInt("android.media.browse.extra.PAGE", -1)
                           && options.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                           == existing.getInt("android.media.browse.extra.PAGE_SIZE", -1))) {
                        return;
                     }
                  }
               }

               // Reached only when no entry for this token has matching paging, so one token can
               // hold several entries that differ by page.
               callbacks.add(new SubscriptionEntry(token, options));
               subscriptions.put(id, callbacks);
               if (options == null) {
                  service.b();
               } else {
                  service.b();
               }

               StringBuilder message = new StringBuilder();
               message.append("onLoadChildren must call detach() or sendResult() before returning for package=");
               message.append(connection.a);
               message.append(" id=");
               message.append(id);
               throw new IllegalStateException(message.toString());
            } else {
               StringBuilder message = new StringBuilder();
               message.append("addSubscription for callback that isn't registered id=");
               message.append(id);
               Log.w("MBServiceCompat", message.toString());
               return;
            }
         }
         case 1: {
            IBinder binder = ((Messenger)((CallbackHandle)this.primary).messenger).getBinder();
            AlarmController controller = (AlarmController)this.owner;
            a_2 connection = (a_2)((MediaBrowserServiceCompat)controller.service).b.get(binder);
            if (connection == null) {
               StringBuilder message = new StringBuilder();
               message.append("sendCustomAction for callback that isn't registered action=");
               message.append((String)this.label);
               message.append(", extras=");
               message.append((Bundle)this.extra);
               Log.w("MBServiceCompat", message.toString());
            } else {
               // A registered client always gets result code -1 with null data; the action and
               // extras are not forwarded anywhere.
               ParcelableResultReceiver receiver = (ParcelableResultReceiver)this.secondary;
               ((MediaBrowserServiceCompat)controller.service).getClass();
               receiver.sendResult(-1, null);
            }

            return;
         }
         case 2: {
            // The map is handed to owner's r at the end; cachedSrc and message go in only when
            // non-empty, while event, src, type and reason are always present.
            HashMap event = new HashMap();
            event.put("event", "precacheCanceled");
            event.put("src", (String)this.label);
            String cachedSrc = (String)this.primary;
            if (!TextUtils.isEmpty(cachedSrc)) {
               event.put("cachedSrc", cachedSrc);
            }

            String reason = (String)this.secondary;
            String type;
            // The hash code picks a branch and equals confirms the exact text, since different
            // strings can share a hash. downloadTimeout and badUrl map to network, sizeExceeded
            // and externalAbort to policy, expireFailed and noCacheDir to io, and every other
            // reason, unknown ones included, to internal. A null reason throws here before
            // anything is sent.
            switch (reason.hashCode()) {
               case -918817863:
                  if (reason.equals("downloadTimeout")) {
                     type = "network";
                  } else {
                     type = "internal";
                  }
                  break;
               case -659376217:
                  if (reason.equals("contentLengthMissing")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               case -642208130:
                  if (reason.equals("playerFailed")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               case -354048396:
                  if (reason.equals("sizeExceeded")) {
                     type = "policy";
                  } else {
                     type = "internal";
                  }
                  break;
               case -32082395:
                  if (reason.equals("externalAbort")) {
                     type = "policy";
                  } else {
                     type = "internal";
                  }
                  break;
               case 3387234:
                  if (reason.equals("noop")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               case 96784904:
                  if (reason.equals("error")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               case 580119100:
                  if (reason.equals("expireFailed")) {
                     type = "io";
                  } else {
                     type = "internal";
                  }
                  break;
               case 725497484:
                  if (reason.equals("noCacheDir")) {
                     type = "io";
                  } else {
                     type = "internal";
                  }
                  break;
               case -1347010958:
                  if (reason.equals("inProgress")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               case -1396664534:
                  if (reason.equals("badUrl")) {
                     type = "network";
                  } else {
                     type = "internal";
                  }
                  break;
               case -1947652542:
                  if (reason.equals("interrupted")) {
                     type = "internal";
                  } else {
                     type = "internal";
                  }
                  break;
               default:
                  type = "internal";
            }

            event.put("type", type);
            event.put("reason", reason);
            String message = (String)this.extra;
            if (!TextUtils.isEmpty(message)) {
               event.put("message", message);
            }

            ((zx)this.owner).r(event);
            return;
         }
         case 3: {
            // The flag read through zzbd.zzc() chooses between ns.e and ns.a and between two tag
            // strings; the Throwable in secondary goes to c either way.
            dh flag = jh.eb;
            if ((Boolean)zzbd.zzc().a(flag)) {
               ns.e(((a20)((ks)this.primary).c).a).c("AttributionReporting.registerSourceAndPingClickUrl", (Throwable)this.secondary);
            } else {
               ns.a(((a20)((ks)this.primary).c).a).c("AttributionReportingSampled.registerSourceAndPingClickUrl", (Throwable)this.secondary);
            }

            ((is0)this.extra).b((String)this.label, (zzv)this.owner, null, null);
            return;
         }
         case 4: {
            ne0 initializer = (ne0)this.primary;
            String adapterClassName = (String)this.label;
            ke0 callback = (ke0)this.secondary;
            yp0 adapter = (yp0)this.extra;
            ArrayList configurations = (ArrayList)this.owner;
            // getClass makes a null initializer fail here with a NullPointerException before any
            // adapter work starts.
            initializer.getClass();

            try {
               // Only this exact class name gets zze on the callback straight away; any other
               // adapter goes through U0 with a context.
               if (Objects.equals(adapterClassName, "com.google.ads.mediation.admob.AdMobAdapter")) {
                  callback.zze();
               } else {
                  Context storedContext = (Context)initializer.g.get();
                  // The context held in g is preferred, and f is used whenever g yields null.
                  Context context = storedContext == null ? initializer.f : storedContext;

                  try {
                     adapter.a.U0(new ObjectHolder(context), callback, configurations);
                  } catch (Throwable e) {
                     // Any Throwable from U0 is rewrapped as zzfdj, so the outer catch reports it
                     // to the callback through zzf instead of letting it escape run.
                     throw new zzfdj(e);
                  }
               }
            } catch (zzfdj e) {
               try {
                  // 74 is the length of the two fixed texts, 30 characters for the first and 44
                  // for the second. For the name Foo, for instance, that sizes the builder to 3 +
                  // 74 = 77 characters.
                  int capacity = String.valueOf(adapterClassName).length() + 74;
                  callback.zzf(new StringBuilder(capacity).append("Failed to initialize adapter. ").append(adapterClassName)
                        .append(" does not implement the initialize() method.").toString());
               } catch (RemoteException remoteException) {
                  // A failure while reporting through zzf is passed to zzo.zzg with an empty
                  // message, and run still returns normally.
                  zzo.zzg("", remoteException);
               }
            } catch (RemoteException e) {
               // Only zze can raise this RemoteException here, because the ones from U0 were
               // already turned into zzfdj; it leaves run wrapped in the unchecked zzghz.
               throw new zzghz(e);
            }

            return;
         }
         case 5: {
            ConsentUpdater updater = (ConsentUpdater)this.primary;
            Handler handler = updater.handler;
            Activity activity = (Activity)this.label;
            ConsentRequestParameters parameters = (ConsentRequestParameters)this.secondary;
            ConsentInformation.OnConsentInfoUpdateSuccessListener successListener = (ConsentInformation.OnConsentInfoUpdateSuccessListener)this.extra;
            ConsentInformation.OnConsentInfoUpdateFailureListener failureListener = (ConsentInformation.OnConsentInfoUpdateFailureListener)this.owner;

            try {
               ConsentDebugSettings debugSettings = parameters.getConsentDebugSettings();
               // The hint with this device's hashed id is logged whenever debug settings are
               // absent or do not mark a test device.
               if (debugSettings == null || !debugSettings.isTestDevice()) {
                  StringBuilder hint = new StringBuilder();
                  hint.append("Use new ConsentDebugSettings.Builder().addTestDeviceHashedId(\"");
                  hint.append(DeviceIds.hashedId(updater.application));
                  hint.append("\") to set this as a debug device.");
                  Log.i("UserMessagingPlatform", hint.toString());
               }

               // The steps run in order: send, parse, store both statuses, publish the form info,
               // then queue the success task. An exception at any step skips the rest and reaches
               // the catches below, so success is queued only after both preferences and the form
               // reference are written.
               kh0 response = updater.send(updater.requestFactory.create(activity, parameters));
               FormSource formSource = updater.formSource;
               ConsentResult result = new ResponseParser(formSource, response).parse();
               ConsentStore store = updater.store;
               store.preferences.edit().putInt("consent_status", result.consentStatus).commit();
               store.preferences.edit().putString("privacy_options_requirement_status", result.privacyOptionsRequirementStatus.name()).commit();
               FormHolder formHolder = updater.formHolder;
               FormInfo formInfo = result.formInfo;
               formHolder.formReference.set(formInfo);
               updater.executors.background.execute(new ConsentTask(updater, successListener, result, false, 5));
            } catch (zzg e) {
               // A zzg is forwarded unchanged with 0 as the last argument; any other
               // RuntimeException is wrapped below in a zzg with code 1 carrying its stack trace.
               handler.post(new FailureCallback(failureListener, e, 0));
            } catch (RuntimeException e) {
               StringBuilder message = new StringBuilder();
               message.append("Caught exception when trying to request consent info update: ");
               message.append(Log.getStackTraceString(e));
               zzg error = new zzg(1, message.toString());
               handler.post(new FailureCallback(failureListener, error, 1));
            }

            return;
         }
         case 6: {
            ServiceStub stub = (ServiceStub)this.primary;
            AppMetadata appMetadata = (AppMetadata)this.secondary;
            Bundle bundle = (Bundle)this.extra;
            TriggerUriCallback callback = (TriggerUriCallback)this.owner;
            String appId = (String)this.label;
            ServiceManager manager = stub.manager;
            // Initialization comes first because getTriggerUris reads state held by the manager.
            manager.ensureInitialized();
            List triggerUris = manager.getTriggerUris(bundle, appMetadata);

            try {
               // A RemoteException from the callback is logged against appId and not rethrown, so
               // run returns normally.
               callback.onTriggerUris(triggerUris);
            } catch (RemoteException e) {
               manager.getLogger().error.logPair(appId, e, "Failed to return trigger URIs for app");
            }

            return;
         }
         case 7: {
            AtomicReference result = (AtomicReference)this.primary;
            // Holding the monitor of result is required for result.notify() in the finally block;
            // without it notify throws IllegalMonitorStateException.
            synchronized (result) {
               try {
                  ServiceClient client = (ServiceClient)this.owner;
                  try {
                     RemoteService service = client.service;
                     // With no service, and after a RemoteException, the reference is given an
                     // empty list instead of being left unset.
                     if (service != null) {
                        if (TextUtils.isEmpty(null)) {
                           result.set(service.getConditionalProperties((String)this.label, (String)this.secondary, (AppMetadata)this.extra));
                        } else {
                           result.set(service.queryConditionalProperties(null, (String)this.label, (String)this.secondary));
                        }

                        // afterCall runs only after the remote call has returned without throwing.
                        client.afterCall();
                     } else {
                        Logger logger = ((MeasurementHost)client.host).logger;
                        MeasurementHost.checkLogger(logger);
                        logger.error.logTriple("(legacy) Failed to get conditional properties; not connected to service",
                              null, (String)this.label, (String)this.secondary);
                        result.set(Collections.EMPTY_LIST);
                     }
                  } catch (RemoteException e) {
                     Logger logger = ((MeasurementHost)client.host).logger;
                     MeasurementHost.checkLogger(logger);
                     logger.error.logTriple("(legacy) Failed to get conditional properties; remote exception",
                           null, (String)this.label, e);
                     result.set(Collections.EMPTY_LIST);
                  }
               } finally {
                  // Wakes the thread waiting for the result, whatever happened.
                  result.notify();
               }
            }

            return;
         }
         case 8: {
            l0_2 receiver = (l0_2)this.extra;
            String prefix = (String)this.primary;
            String name = (String)this.label;
            ServiceClient client = (ServiceClient)this.owner;
            // Starts empty, so the finally block delivers an empty list whenever the service is
            // missing or throws.
            ArrayList properties = new ArrayList();

            try {
               RemoteService service = client.service;
               if (service != null) {
                  // The remote result is converted with toBundleList before delivery; afterCall
                  // follows only on success.
                  properties = MeasurementUtils.toBundleList(service.getConditionalProperties(name, prefix, (AppMetadata)this.secondary));
                  client.afterCall();
               } else {
                  Logger logger = ((MeasurementHost)client.host).logger;
                  MeasurementHost.checkLogger(logger);
                  logger.error.logPair(name, prefix, "Failed to get conditional properties; not connected to service");
               }
            } catch (RemoteException e) {
               Logger logger = ((MeasurementHost)client.host).logger;
               MeasurementHost.checkLogger(logger);
               logger.error.logTriple("Failed to get conditional properties; remote exception", name, prefix, e);
            } finally {
               // Delivery sits in finally, so the receiver gets a list on every path, including
               // the RemoteException one.
               MeasurementUtils utils = ((MeasurementHost)client.host).utils;
               MeasurementHost.checkUtils(utils);
               utils.deliverList(receiver, properties);
            }

            return;
         }
         case 9: {
            AdRequest request = (AdRequest)this.extra;
            zzek requestParcel;
            // A null AdRequest gives a null request parcel instead of calling zza.
            if (request == null) {
               requestParcel = null;
            } else {
               requestParcel = request.zza();
            }

            QueryInfoGenerationCallback callback = (QueryInfoGenerationCallback)this.owner;
            String requestAgent = (String)this.label;
            AdFormat format = (AdFormat)this.secondary;
            Context context = (Context)this.primary;
            (new ks(context, format, requestParcel, requestAgent)).g(callback);
            return;
         }
         default: {
            // Any Throwable, including the state check below, ends in setException on the future
            // instead of propagating out of run.
            try {
               // A cancelled future skips the foreground work, but set(null) still runs
               // afterwards.
               if (!(((ResultFuture)this.primary).value instanceof CancelledValue)) {
                  String workSpecId = ((UUID)this.label).toString();
                  int state = ((ForegroundUpdater)this.owner).workSpecs.getState(workSpecId);
                  // State 0 or a finished state means the work has already ended, so the
                  // foreground request is refused with an IllegalStateException that the catch
                  // puts on the future.
                  if (state == 0 || Helpers.isFinished(state)) {
                     throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                  }

                  ForegroundProcessor processor = ((ForegroundUpdater)this.owner).processor;
                  ForegroundDetails details = (ForegroundDetails)this.secondary;
                  ((WorkProcessor)processor).startForeground(workSpecId, details);
                  Intent intent = ForegroundIntents.createStartIntent((Context)this.extra, workSpecId, (ForegroundDetails)this.secondary);
                  ((Context)this.extra).startService(intent);
               }

               ((ResultFuture)this.primary).set(null);
            } catch (Throwable e) {
               ((ResultFuture)this.primary).setException(e);
            }

            return;
         }
      }
   }
}
