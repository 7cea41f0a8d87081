/*
 * Implements many single-method callback interfaces in one class, where the constructor's target
 * object and integer type decide what each callback does. Each callback casts target to the class
 * it expects, so an instance is only usable through the callbacks that match what it was built
 * with. Methods that switch on type pick a branch, and the rest ignore type. The work covers
 * starting ad loads, posting gzip-compressed JSON over HTTP, maintaining SQLite event and
 * dropped-event tables, passing keyboard content to an edit text, applying a ringtone screen
 * result, and adapting task and future callbacks.
 */
package app.alarm.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.impl.f5_2;
import com.applovin.impl.l9_2;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.internal.ads.ReviewPrompt;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.kh;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.yu;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.WebView;
import com.cytatia.app.alarm.activity.RingtoneActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;

import d5.j;

import app.alarm.callback.InterstitialLoadHandler;
import app.alarm.core.AdLoader;
import compat.AlarmExtras;
import app.ads.SavedState;
import app.ads.AlarmUtils;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenLoadCallback;
import app.ads.InterstitialAdManager;
import app.alarm.list.RingtoneItem;
import app.alarm.listener.CheckedChangeListener;
import app.alarm.listener.OnFoodListener;
import app.alarm.prefs.AlarmHelper;
import controller.AlarmController;

import app.runtime.d1_2;

import ui.colorpicker.ColorPickerCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import k3.m_2;
import k3.u_2;

import kotlinx.coroutines.Job;

import o.y2_2;

import x6.o_2;

public final class TaskDispatcher implements Deferred.DeferredHandler, androidx.arch.core.util.Function, com.applovin.impl.sdk.c_2.b_2, IUnityAdsTokenListener, OnApplyWindowInsetsListener, Continuation, EventListener.Factory, AdLoader, OnCompleteListener, ActivityResultCallback, CheckedChangeListener, ColorPickerCallback, OnFoodListener, t3.a_2, CallbackToFutureAdapter.Resolver, x6.d_2 {
    /**
     * Object each callback acts on; its runtime class must match the cast in whichever callback
     * fires, or that callback throws ClassCastException.
     */
    public final Object target;
    /**
     * Branch selector: 11 picks the app-open load in loadAd, 23 to 25 the database jobs in
     * execute, 5 the container in onApplyWindowInsets, and 7 and 8 the branches in then; any other
     * value takes each switch's default branch.
     */
    public final int type;

    public TaskDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void loadAd() {
        // Type 11 loads an app-open ad for an AppOpenAdManager target; every other type loads an
        // interstitial for an InterstitialAdManager target.
        switch (this.type) {
            case 11:
                AppOpenAdManager appOpenAdManager = (AppOpenAdManager) this.target;
                Context context = appOpenAdManager.appContext;
                // The unit id is decoded only on first use and cached in a static field of
                // AlarmUtils, so later loads reuse it.
                if (AlarmUtils.appOpenAdUnitId == null) {
                    AlarmUtils.appOpenAdUnitId = AlarmUtils.decodeBase64Reversed(new StringBuilder().append("=IzMygTNwUTM1MzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
                }
                String adUnitId = AlarmUtils.appOpenAdUnitId;
                // If the id is still null, no request is made and no load callback will ever fire.
                if (adUnitId != null) {
                    AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(appOpenAdManager);
                    AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), appOpenLoadCallback);
                    return;
                }
                return;
            default:
                InterstitialAdManager interstitialAdManager = (InterstitialAdManager) this.target;
                AdRequest build = new AdRequest.Builder().build();
                // The manager is flagged as loading before the asynchronous load starts, so the
                // flag is already set when the handler later runs.
                interstitialAdManager.isLoading = true;
                Context context2 = interstitialAdManager.appContext;
                if (AlarmUtils.interstitialAdUnitId == null) {
                    AlarmUtils.interstitialAdUnitId = AlarmUtils.decodeBase64Reversed(new StringBuilder().append("=QjN2kDN3gzMxYzLzUTM1cDM0MTO5MDMyMTMx0iY1BXLwBXYtE2Y"));
                }
                InterstitialAd.load(context2, AlarmUtils.interstitialAdUnitId, build, new InterstitialLoadHandler(interstitialAdManager, 1));
                return;
        }
    }

    @Override // com.applovin.impl.sdk.c_2.b_2
    public void a(com.applovin.impl.sdk.c_2.a_2 event) {
        // Forwards the event to a static handler, passing the target explicitly as its first
        // argument.
        com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2) this.target, event);
    }

    @Override
    public Object apply(Object input) {
        return com.applovin.impl.sdk.ad.b_2.I((com.applovin.impl.sdk.ad.e_2) this.target, (f5_2) input);
    }

    /**
     * Posts the encoded body to the request URL and returns a status code, an optional redirect
     * URL and a long read from the reply. A connection failure becomes status 500, and an encoding
     * or write failure becomes 400, without throwing. Errors while reading the status or the reply
     * body still propagate to the caller.
     */
    public h5_2 sendRequest(a5.e_2 httpRequest) throws IOException {
        j3.b_2 backend = (j3.b_2) this.target;
        URL url = (URL) httpRequest.b;
        String tag = r6.b_2.n("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend's g field.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so a 301, 302 or 307 can be handed back to the
        // caller together with its Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // The body written below is always gzip-compressed, matching this header; Accept-Encoding
        // lets the reply come back compressed as well.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) httpRequest.d;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    s0.b_2 encoder = backend.a;
                    m_2 body = (m_2) httpRequest.c;
                    // The writer sits on top of the gzip stream, so the JSON text is compressed as
                    // it is written.
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    s7.d_2 encoderConfig = (s7.d_2) encoder.a;
                    // A fresh encoder context is built for each request from the shared config's
                    // four settings; h is called with the body and then j, and the writer is
                    // flushed so no buffered text is lost when the gzip stream closes.
                    s7.e_2 encoderContext = new s7.e_2(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
                    encoderContext.h(body);
                    encoderContext.j();
                    encoderContext.b.flush();
                } catch (Throwable encodeError) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable closeError) {
                        encodeError.addSuppressed(closeError);
                    }
                    throw encodeError;
                }
                // Closing the gzip stream writes its trailer and closes the connection's output
                // stream, which completes the body before the response is read.
                gZIPOutputStream.close();
            } catch (Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            r6.b_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new h5_2(500, null, 0L);
        } catch (EncodingException | IOException e2) {
            r6.b_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new h5_2(400, null, 0L);
        }
        // getResponseCode blocks until the reply arrives; it sits outside the try, so its
        // IOException reaches the caller instead of becoming a status.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        String statusTag = r6.b_2.n("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        r6.b_2.g("CctTransportBackend", httpURLConnection.getHeaderField("Content-Type"), "Content-Type: %s");
        r6.b_2.g("CctTransportBackend", httpURLConnection.getHeaderField("Content-Encoding"), "Content-Encoding: %s");
        // A redirect returns the Location as a URL with 0 as the long; new URL throws
        // MalformedURLException if that header is missing or malformed.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new h5_2(responseCode, new URL(headerField), 0L);
        } else if (responseCode != 200) {
            return new h5_2(responseCode, null, 0L);
        } else {
            InputStream inputStream = httpURLConnection.getInputStream();
            h5_2 response;
            try {
                InputStream responseStream = inputStream;
                // The reply is unzipped only when the server reports gzip, because Accept-Encoding
                // allows but does not force compression.
                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    responseStream = new GZIPInputStream(inputStream);
                }
                try {
                    // u_2.a parses the reply text, and the a field of its result becomes the long
                    // stored in the response.
                    long waitMillis = u_2.a(new BufferedReader(new InputStreamReader(responseStream))).a;
                    response = new h5_2(responseCode, null, waitMillis);
                } catch (Throwable readError) {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Throwable inputError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        inputError.addSuppressed(closeError);
                    }
                }
                throw inputError;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
    }

    @Override // x6.d_2
    public Object c(j container) {
        // The target is the key under which the container holds the Executor passed as the last
        // constructor argument.
        o_2 executorKey = (o_2) this.target;
        return new v7.c_2((Context) container.a(Context.class), ((s6.f_2) container.a(s6.f_2.class)).c(), container.e(o_2.a(v7.d_2.class)), container.d(c8.b_2.class), (Executor) container.c(executorKey));
    }

    @Override // com.applovin.shadow.okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        // Runs when the deferred provider becomes available, and stores the provided component in
        // the target's b holder.
        a7.b_2 componentProxy = (a7.b_2) this.target;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        componentProxy.b.set((a7.b_2) provider.get());
    }

    /**
     * Converts keyboard-committed content into a ContentInfoCompat and offers it to the target
     * edit text through the receive-content pipeline. Returns true only when performReceiveContent
     * leaves nothing over (null), meaning the whole payload was consumed.
     */
    public boolean onCommitContent(c8.CommittedContent contentInfo, int flags, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Bit 1 is the grant-read-URI-permission flag; on API 25+ the permission is requested
        // before the content is used, and a failure rejects the commit with false.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoSource) contentInfo.source).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentInfoSource) contentInfo.source).unwrap();
            // The platform info goes into a copy of the caller's extras, or into a new Bundle, so
            // the caller's Bundle is never modified.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentInfoSource inputContentInfoSource = (InputContentInfoSource) contentInfo.source;
        // The content URI becomes the single clip item and the description its metadata;
        // SOURCE_INPUT_METHOD tells receivers the content came from a keyboard.
        ClipData clipData = new ClipData(inputContentInfoSource.getDescription(), new ClipData.Item(inputContentInfoSource.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoSource.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.performReceiveContent(appCompatEditText, builder.build()) == null;
    }

    /**
     * Type 23 reads dropped-event counts, 24 purges old events, 25 resets the metrics state, and
     * the default reschedules work. Each database job runs in one transaction that commits only if
     * setTransactionSuccessful is reached, so an exception leaves the tables unchanged.
     */
    @Override
    public Object execute() {
        switch (this.type) {
            case 23:
                s3.h_2 metricsStore = (s3.h_2) ((s3.c_2) this.target);
                int unused = o3.a_2.e;
                // The builder starts empty; the row callback given to k fills it and the map while
                // the cursor is read.
                ks metricsBuilder = new ks();
                metricsBuilder.a = null;
                metricsBuilder.b = new ArrayList();
                metricsBuilder.c = null;
                metricsBuilder.d = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = metricsStore.a();
                database.beginTransaction();
                o3.a_2 droppedEvents;
                try {
                    droppedEvents = (o3.a_2) s3.h_2.k(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new l9_2(metricsStore, hashMap, metricsBuilder, 9));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return droppedEvents;
            case 24:
                s3.h_2 eventStore = (s3.h_2) ((s3.d_2) this.target);
                // The cutoff is the clock's current value minus the age held in eventStore.d.d;
                // for example, now 1,000,000 and age 600,000 give cutoff 400000, so events stamped
                // before 400000 ms are counted and then deleted.
                long now = eventStore.b.a();
                SQLiteDatabase eventDatabase = eventStore.a();
                eventDatabase.beginTransaction();
                try {
                    String cutoff = String.valueOf(now - eventStore.d.d);
                    // One argument array serves both the count and the delete, so both use the
                    // same cutoff inside the same transaction.
                    String[] selectionArgs = {cutoff};
                    Cursor cursor = eventDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            // Each transport's stale events are recorded as dropped with reason
                            // MESSAGE_TOO_OLD before the rows are removed.
                            eventStore.g(count, o3.c_2.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    int deleted = eventDatabase.delete("events", "timestamp_ms < ?", selectionArgs);
                    eventDatabase.setTransactionSuccessful();
                    // Returns the number of deleted event rows, boxed as an Integer.
                    return Integer.valueOf(deleted);
                } finally {
                    eventDatabase.endTransaction();
                }
            case 25:
                SQLiteDatabase metricsDatabase = ((s3.h_2) ((s3.c_2) ((kh) this.target).i)).a();
                metricsDatabase.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the current clock value as the last
                    // metrics upload happen in one transaction, so both take effect or neither
                    // does.
                    metricsDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    metricsDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + ((s3.h_2) ((s3.c_2) ((kh) this.target).i)).b.a()).execute();
                    metricsDatabase.setTransactionSuccessful();
                    return null;
                } finally {
                    metricsDatabase.endTransaction();
                }
            default:
                // Queries the store through c and passes each resulting l3.j to the scheduler's r
                // with arguments 1 and false; returns null once every entry has been handed over.
                yu initializer = (yu) this.target;
                Iterable contexts = (Iterable) ((s3.h_2) ((s3.d_2) initializer.c)).c(new h7.a_2(15));
                y2_2 scheduler = (y2_2) initializer.d;
                Iterator it = contexts.iterator();
                while (it.hasNext()) {
                    scheduler.r((l3.j) it.next(), 1, false);
                }
                return null;
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Job job = (kotlinx.coroutines.Deferred) this.target;
        // The completion handler gets both the completer and the job, so it can settle the future
        // with the coroutine's outcome.
        job.invokeOnCompletion(new d1_2(2, completer, job));
        // CallbackToFutureAdapter uses the returned string as the future's debug label.
        return "Deferred.asListenableFuture";
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        RingtoneActivity ringtoneActivity = (RingtoneActivity) this.target;
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                SavedState alarmData = null;
                // API 34 and later read the extra through AlarmExtras; older versions use the
                // untyped getParcelableExtra with the key key_alarm_data.
                if (Build.VERSION.SDK_INT >= 34) {
                    alarmData = AlarmExtras.getAlarmData(intent);
                } else {
                    alarmData = (SavedState) intent.getParcelableExtra("key_alarm_data");
                }
                if (alarmData != null) {
                    ringtoneActivity.alarmData = alarmData;
                    // Settings are rebuilt from the returned JSON, and their item count sizes the
                    // random-playlist entry.
                    ringtoneActivity.alarmSettings = new AlarmController(alarmData.settingsJson);
                    int size = ringtoneActivity.alarmSettings.getItems().size();
                    // Row 0 holds the random-playlist entry; it is replaced only when the list
                    // already has rows, because set(0) on an empty list would throw.
                    if (!ringtoneActivity.ringtoneAdapter.ringtones.isEmpty()) {
                        RingtoneItem createRandomPlaylist = ringtoneActivity.createRandomPlaylistItem(size);
                        ringtoneActivity.ringtoneAdapter.ringtones.set(0, createRandomPlaylist);
                        HashSet hashSet = ringtoneActivity.ringtoneAdapter.checkedUris;
                        // If the random entry is selected, a non-empty playlist supplies ringtoneTitle and
                        // ringtoneUri; an empty one falls back to the default ringtone as the sole
                        // selection.
                        if (!hashSet.isEmpty() && Objects.equals((Uri) hashSet.iterator().next(), Uri.parse("ringtone_random"))) {
                            if (size > 0) {
                                RingtoneItem createRandomPlaylist2 = ringtoneActivity.createRandomPlaylistItem(size);
                                SavedState alarmData2 = ringtoneActivity.alarmData;
                                alarmData2.ringtoneTitle = createRandomPlaylist2.title;
                                alarmData2.ringtoneUri = createRandomPlaylist2.uri.toString();
                            } else {
                                Uri defaultRingtoneUri = AlarmUtils.getDefaultRingtoneUri(ringtoneActivity);
                                String ringtoneTitle = AlarmUtils.getRingtoneTitle(ringtoneActivity, defaultRingtoneUri);
                                AlarmUtils.getColorForId(-20L);
                                AlarmUtils.getSurfaceColor(ringtoneActivity).intValue();
                                ringtoneActivity.ringtoneAdapter.checkedUris.clear();
                                ringtoneActivity.ringtoneAdapter.checkedUris.add(defaultRingtoneUri);
                                SavedState alarmData3 = ringtoneActivity.alarmData;
                                alarmData3.ringtoneTitle = ringtoneTitle;
                                alarmData3.ringtoneUri = defaultRingtoneUri.toString();
                            }
                        }
                        // Redraws the list so the new row 0 and any changed selection become
                        // visible.
                        ringtoneActivity.ringtoneAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Type 17: the colour chosen in the ThemesActivity colour picker is kept as the eyedropper
     * colour and becomes the selected screen colour.
     */
    public void onColorPicked(int color) {
        ThemesActivity themesActivity = (ThemesActivity) this.target;
        AlarmHelper.getInstance(themesActivity).saveInt(color, "color_eyedropper");
        themesActivity.selectScreenColor(0, color);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ReviewPrompt reviewHelper = (ReviewPrompt) this.target;
        // Only a successful request stores the ReviewInfo and postpones the next prompt by
        // 86,400,000 ms (24 hours) from now; a failed task changes neither.
        if (task.isSuccessful()) {
            AlarmHelper.getInstance((Context) reviewHelper.context).saveLong("key_review_rate_time_delay_show", 86400000 + System.currentTimeMillis());
            reviewHelper.reviewInfo = (ReviewInfo) task.getResult();
        }
    }

    @Override // com.unity3d.ads.IUnityAdsTokenListener
    public void onUnityAdsTokenReady(String token) {
        SignalCallbacks signalCallbacks = (SignalCallbacks) this.target;
        // A null token is replaced with an empty string, so onSuccess always receives a non-null
        // value.
        if (token == null) {
            token = "";
        }
        signalCallbacks.onSuccess(token);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Type 5 routes the insets to the AndroidWebViewContainer handler; every other type routes
        // them to the WebView handler.
        switch (this.type) {
            case 5:
                return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, view, insets);
            default:
                return WebView.a((WebView) this.target, view, insets);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Type 7 counts the latch down once, releasing a waiting thread when it reaches zero, and
        // returns null.
        switch (this.type) {
            case 7:
                ((CountDownLatch) this.target).countDown();
                return null;
            case 8:
                // The Task returned by the target's call becomes the continuation result, so the
                // chain waits for it.
                return (Task) ((d7.j) this.target).call();
            default:
                ((Runnable) this.target).run();
                // Other types run the Runnable and return an already-completed Task of null so the
                // chain can continue.
                return Tasks.forResult(null);
        }
    }
}
