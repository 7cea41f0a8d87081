@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.alarm.prefs

import androidx.work.impl.utils.futures.SettableFuture
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.format.DateFormat
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.widget.EditText
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.p_2
import channels.NotificationChannelHelper
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.mediation.MediationBannerListener
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.internal.ads.Api26Helper
import com.google.android.gms.internal.ads.kh
import com.google.android.gms.internal.ads.yu
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.cytatia.app.alarm.AlarmBroadcastReceiver
import com.cytatia.app.alarm.R
import com.cytatia.app.alarm.activity.AlarmActivity
import com.cytatia.app.alarm.activity.GameActivity
import com.cytatia.app.alarm.activity.HomeActivity
import com.cytatia.app.alarm.activity.MathActivity
import com.cytatia.app.alarm.service.AlarmService
import androidx.work.Operation
import app.runtime.j0_2
import app.runtime.u_2
import h5.d0_2
import h5.e2_2
import h5.n1_2
import h5.o2_2
import h5.t0_2
import h5.u3_2
import i.y_2
import java.io.File
import java.io.FileWriter
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.internal.AbortFlowException
import app.ads.SavedState
import n1.j
import n3.b_2
import org.json.JSONObject
import androidx.lifecycle.LiveData
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.core.view.ViewCompat
import androidx.collection.SimpleArrayMap

/**
 * type chooses what primary and secondary hold, and every method casts them to the types its role
 * expects. Calling a method meant for another type throws ClassCastException.
 */
class AlarmHelper(
    val type: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : CustomEventBannerListener, CustomEventNativeListener, SuccessContinuation<Any?, Any?>, b_2<Any>, m7.a_2,
    OnCompleteListener<Any?>, Operation, Flow<Any?> {

    constructor(type: Int) : this(type, null, null) {
        when (type) {
            22 -> {
                primary = Rect()
                secondary = Rect()
            }
            23 -> {
            }
            24 -> {
                primary = MutableLiveData<Any?>()
                secondary = SettableFuture.create<Any?>()
                updateState(Operation.IN_PROGRESS)
            }
            else -> {
                val j0 = j0_2(17)
                primary = j0
                secondary = u_2(j0, 21)
            }
        }
    }

    /**
     * Two stops placed at 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) : this(
        12,
        intArrayOf(startColor, endColor),
        floatArrayOf(0.0f, 1.0f)
    )

    /**
     * Three stops placed at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(
        12,
        intArrayOf(startColor, centerColor, endColor),
        floatArrayOf(0.0f, 0.5f, 1.0f)
    )

    constructor(type: Int, context: Context) : this(type, null, null) {
        when (type) {
            5 -> {
                val applicationContext = context.applicationContext
                // Prefs written before the move live in credential-protected storage. They are
                // moved once into device-protected storage, so they are readable before the user
                // unlocks. After the move the old file is gone, and later starts skip this step.
                val file = File(applicationContext.dataDir, "shared_prefs/dataalarm.xml")
                val storageContext = applicationContext.createDeviceProtectedStorageContext()
                // Chuyển dữ liệu cũ sang vùng lưu trữ được bảo vệ thiết bị
                if (file.exists()) {
                    storageContext.moveSharedPreferencesFrom(applicationContext, "dataalarm")
                }
                primary = storageContext
                secondary = storageContext.getSharedPreferences("dataalarm", Context.MODE_PRIVATE)
            }
            14 -> {
                secondary = null
                primary = context
            }
            else -> {
                val applicationContext = context.applicationContext
                primary = applicationContext
                secondary = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            }
        }
    }

    constructor(service: Service) : this(3, service, null) {
        secondary = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    constructor(context: Context, bundle: Bundle, listener: h9.z_2) : this(21, listener, null)

    constructor(wrapper: ContextWrapper) : this(2, wrapper, null)

    constructor(editText: EditText) : this(18, editText, null) {
        val watcher = j(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // The factory is built once under a lock, with a second null check. If the class lookup
        // fails, the error is swallowed and the factory is still installed.
        if (n1.a_2.b == null) {
            synchronized(n1.a_2.a) {
                if (n1.a_2.b == null) {
                    val factory = n1.a_2()
                    try {
                        n1.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            n1.a_2::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    n1.a_2.b = factory
                }
            }
        }
        editText.setEditableFactory(n1.a_2.b)
    }

    constructor(secondary: Any?, type: Int) : this(type, null, secondary)

    constructor(secondary: Any?, flag: Boolean, primary: Any?, type: Int) : this(type, primary, secondary)

    constructor(name: String, value: r6.b_2, extra: n2.f_2) : this(25, value, name)

    /**
     * positions needs at least colors.size entries, of Int and Float respectively, or the indexing
     * or the casts throw.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) : this(12, null, null) {
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (index in 0 until size) {
            (primary as IntArray)[index] = colors[index] as Int
            (secondary as FloatArray)[index] = positions[index] as Float
        }
    }

    constructor(handlerTarget: m6.e_2) : this(16, handlerTarget, Handler(Looper.getMainLooper()))

    constructor(strategies: Array<m7.a_2>) : this(17, strategies, h5.a0_2(28))

    /**
     * The runnable is posted only when the pending value was still the unset marker. Several
     * updates before the main thread runs therefore give one post, which delivers the latest
     * state.
     */
    fun updateState(state: Operation.State) {
        (primary as MutableLiveData<Any?>).postValue(state)
        if (state is Operation.State.SUCCESS) {
            (secondary as SettableFuture<Any?>).set(state)
            return
        }
        if (state is Operation.State.FAILURE) {
            (secondary as SettableFuture<Any?>).setException(state.throwable)
        }
    }

    override fun getState(): LiveData<Operation.State> = primary as LiveData<Operation.State>

    override fun getResult(): ListenableFuture<Operation.State.SUCCESS> = secondary as ListenableFuture<Operation.State.SUCCESS>

    /**
     * Lấy kiểu định dạng ngày
     */
    fun getDateFormat(): String {
        val pref = secondary as SharedPreferences
        // The stored format wins. When it is unset, US gives "usa", KOREA and JAPAN both give
        // "ko", and any other locale, including other English ones, gives "en". Locale equality is
        // exact.
        return pref.getString("format_ngay_thang_nam", null) ?: run {
            val lc: Locale = Locale.getDefault()
            when (lc) {
                Locale.US -> "usa"
                Locale.KOREA -> "ko"
                Locale.JAPAN -> "ko"
                else -> "en"
            }
        }
    }

    /**
     * Có dùng 24h hay không
     */
    fun use24HourFormat(): Boolean {
        val context = primary as Context
        val is24HourFormat = DateFormat.is24HourFormat(context)

        // The stored "24_gio" overrides the system setting. The system's 24-hour choice is only
        // the default.
        return (secondary as SharedPreferences).getBoolean("24_gio", is24HourFormat)
    }

    /**
     * Lấy ngày đầu tuần
     */
    fun getFirstDayOfWeek(): Int {
        val share = secondary as SharedPreferences
        val value = share.getInt("ngay_dau_tuan", 0)

        // 0 means unset. Unset defaults to 2 for US and CANADA and 1 for every other locale.
        if (value != 0) {
            return value
        }
        val lc = Locale.getDefault()

        if (Locale.US == lc || Locale.CANADA == lc) {
            return 2
        }
        return 1
    }

    fun getWindUnit(): Int {
        val value = (secondary as SharedPreferences).getInt("don_vi_wind", 0)
        // 0 means unset. US defaults to 3, all other locales to 1.
        if (value != 0) {
            return value
        }
        return run {
            if (Locale.getDefault() == Locale.US) {
                3
            } else {
                1
            }
        }
    }

    fun getWindSpeed(): Int {
        val wind = (secondary as SharedPreferences).getFloat("float_wind", -1f)
        // Unit 1 multiplies by 3.6 and any unit but 1 and 2 by 2.236936, truncating toward zero.
        // For example, 10 gives 36 or 22. Unset wind (-1) gives -3 or -2.
        return when(getWindUnit()) {
            1 -> {
                (wind * 3.6f).toInt()
            }
            2 -> {
                wind.toInt()
            }
            else -> {
                (wind * 2.236936f).toInt()
            }
        }
    }

    fun getTemperature(): Int {
        val share = secondary as SharedPreferences
        val tem_c = share.getInt(
            "temperature", -1000
        )
        val deg_c = share.getBoolean(
            "doc_dof", true
        )
        // Math.round keeps the Fahrenheit result exact to the nearest degree: 20 gives 68. An
        // unset value of -1000 becomes -1768.
        return if (deg_c) {
            tem_c
        } else {
            Math.round(tem_c * 1.8 + 32.0).toInt()
        }
    }

    fun saveInt(value: Int, key: String) {
        val share = secondary as SharedPreferences
        val edt = share.edit()
        edt.putInt(key, value)
        // apply() updates memory at once and writes to disk asynchronously.
        edt.apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        val share = secondary as SharedPreferences
        val edt = share.edit()
        edt.putBoolean(key, value)
        edt.apply()
    }

    // ---------------- Theming ----------------
    /**
     * Lấy style theme theo màu đã chọn
     */
    fun getThemeResId() = when(getThemeColor()) {
        0 -> R.style.AppTheme
        1 -> R.style.AppTheme_1
        2 -> R.style.AppTheme_2
        3 -> R.style.AppTheme_3
        else -> R.style.AppTheme_4
    }

    /**
     * Lấy màu theme đã chọn
     */
    fun getThemeColor(): Int {
        val share = secondary as SharedPreferences
        return share.getInt("theme_color_v2", 1)
    }

    // ---------------- Launch count ----------------

    fun getLaunchCount(): Int {
        val share = secondary as SharedPreferences
        return share.getInt("launch", 2)
    }

    fun isQcOk(): Boolean {
        val share = secondary as SharedPreferences
        return share.getBoolean("ok_qc", false)
    }

    companion object {
        @JvmField
        var id: Boolean = false

        @JvmField
        var instance: AlarmHelper? = null

        /**
         * Trả về instance singleton, dùng "applicationContext" NGAY KHI GỌI.
         */
        @JvmStatic
        fun getInstance(ctx_: Context): AlarmHelper {
            // The instance is built only on the first call. Later calls ignore ctx_. Type 5 keeps
            // only the application context, so no activity is held.
            if (instance == null) {
                instance = AlarmHelper(5, ctx_)
            }
            return instance!!
        }

        private const val CODE_HOME = 5

        @JvmStatic
        fun createHomePendingIntent(context: Context): PendingIntent {
            val intentDetail = Intent(context, HomeActivity::class.java)
            intentDetail.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return PendingIntent.getActivity(context, CODE_HOME,
                intentDetail,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * Tạo request code cho pending intent báo thức
         */
        @JvmStatic
        fun computeRequestCode(slot: Int, alarmId: Long): Int {
            // Builds a request code from the low 32 bits of the alarm id. For example, id 5
            // gives (5 + 10) * 10 + 0 = 150 for slot 0 and 151 for slot 1. Codes stay distinct per
            // id only while slot is 0..9. The multiplication is plain Int arithmetic, so
            // large ids wrap around.
            return (alarmId.toInt() + 10) * 10 + slot
        }
    }

    fun handleRegistrationError(error: Throwable) {
        val trigger = primary as u3_2
        val scion = secondary as o2_2
        scion.i()
        scion.i = false
        val service = scion.a as n1_2
        val config = service.d
        val logger = service.f
        // Error kinds: 1 retries later without a timer, 2 retries on a doubling timer, 3 drops the
        // URI. With the flag off, or a null message, the kind is always 2.
        val enabled = config.s(null, d0_2.T0)
        // 1: lỗi có thể thử lại, 2: thử lại sau có giới hạn, 3: bỏ URI
        var errorKind = 2
        if (enabled) {
            val message = error.message
            scion.n = false
            if (message != null) {
                // IllegalStateException, a "garbage collected" message or
                // ServiceUnavailableException count as retriable. A SecurityException is dropped
                // unless its message ends with READ_DEVICE_CONFIG.
                if (error !is IllegalStateException && !message.contains("garbage collected")
                    && error.javaClass.simpleName != "ServiceUnavailableException") {
                    if (error is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        errorKind = 3
                    }
                } else {
                    if (message.contains("Background")) {
                        scion.n = true
                    }
                    errorKind = 1
                }
            }
        }
        when (errorKind) {
            1 -> {
                n1_2.l(logger)
                logger.i.d(t0_2.q(service.q().o()), t0_2.q(error.toString()),
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable")
                scion.j = 1
                scion.G().add(trigger)
            }
            2 -> {
                scion.G().add(trigger)
                // j doubles after each timed retry, giving delays of 1, 2, 4, 8 seconds. Once j
                // exceeds the configured limit it resets to 1, and the trigger stays queued with
                // no timer.
                if (scion.j > (d0_2.w0.a(null) as Int)) {
                    scion.j = 1
                    n1_2.l(logger)
                    logger.i.d(t0_2.q(service.q().o()), t0_2.q(error.toString()),
                        "registerTriggerAsync failed. May try later. App ID, throwable")
                    return
                }
                n1_2.l(logger)
                logger.i.e("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    t0_2.q(service.q().o()), t0_2.q(scion.j.toString()), t0_2.q(error.toString()))
                val delay = scion.j
                if (scion.k == null) {
                    scion.k = e2_2(scion, service, 1)
                }
                scion.k.b(delay * 1000L)
                val current = scion.j
                scion.j = current + current
            }
            else -> {
                n1_2.l(logger)
                logger.f.d(t0_2.q(service.q().o()), error,
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable")
                syncUriSources()
                scion.j = 1
                scion.H()
            }
        }
    }

    fun prepareActionMode(mode: androidx.appcompat.view.ActionMode, menu: Menu): Boolean {
        ViewCompat.requestApplyInsets((secondary as y_2).A)
        val wrapper = primary as yu
        val callback = wrapper.b as ActionMode.Callback
        val wrappedMode = wrapper.f(mode)
        val menus = wrapper.e as SimpleArrayMap<Any?, Any?>
        // One wrapped menu is cached per menu, so repeated prepare calls reuse the same wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = androidx.appcompat.view.menu.MenuWrapperICS(wrapper.c as Context, menu as androidx.appcompat.view.menu.MenuBuilder)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    fun finishActionMode(mode: androidx.appcompat.view.ActionMode) {
        val wrapper = primary as yu
        (wrapper.b as ActionMode.Callback).onDestroyActionMode(wrapper.f(mode))
        val delegate = secondary as y_2
        if (delegate.w != null) {
            delegate.l.decorView.removeCallbacks(delegate.x)
        }
        if (delegate.v != null) {
            // Any earlier animator in y is handled before a new one replaces it, so two do not run
            // at once on v.
            val previous = delegate.y
            previous?.cancel()
            val animator = ViewCompat.animate(delegate.v)
            animator.alpha(0.0f)
            delegate.y = animator
            animator.setListener(i.q_2(this, 2))
        }
        delegate.u = null
        ViewCompat.requestApplyInsets(delegate.A)
        delegate.I()
    }

    fun syncUriSources() {
        val service = (secondary as o2_2).a as n1_2
        val firstStore = service.e
        n1_2.j(firstStore)
        val sources = firstStore.o()
        val trigger = primary as u3_2
        // Adds or overwrites this trigger's entry, then writes the whole map. The two arrays are
        // parallel: uriSources[i] pairs with uriTimestamps[i]. Every value must be a Long, or the
        // cast throws.
        sources.put(trigger.c, trigger.b)
        val store = service.e
        n1_2.j(store)
        val st = IntArray(sources.size())
        val pMask = LongArray(sources.size())
        for (index in 0 until sources.size()) {
            st[index] = sources.keyAt(index)
            pMask[index] = sources.valueAt(index) as Long
        }
        val bOut = Bundle()
        bOut.putIntArray("uriSources", st)
        bOut.putLongArray("uriTimestamps", pMask)
        store.n.u(bOut)
    }

    override fun b(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned unchanged.
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = primary as Array<m7.a_2>
        var trimmed = elements
        // The loop runs once, so only strategies[0] is tried, and it is applied to the untrimmed
        // frames. If the result still exceeds 1024, the fallback in secondary trims it.
        for (index in 0 until 1) {
            val strategy = strategies[index]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.b(elements)
        }
        if (trimmed.size > 1024) {
            return (secondary as h5.a0_2).b(trimmed)
        }
        return trimmed
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            27 -> {
                (primary as AlarmHelper).collect(
                    qa.t_2(kotlin.jvm.internal.Ref.ObjectRef<Any?>(), collector, secondary as p_2, 0)
                )
            }
            28 -> {
                val downstream = qa.r_2(secondary as h1.q_2, collector)
                try {
                    (primary as Flow<Any?>).collect(downstream)
                } catch (e: AbortFlowException) {
                    // Only an abort raised by this collector's own downstream ends collection
                    // quietly. Aborts from other flows are rethrown so they reach their owners.
                    if (e.owner !== downstream) {
                        throw e
                    }
                }
            }
            else -> {
                (primary as Flow<Any?>).collect(qa.r_2(3, collector, secondary))
            }
        }
    }

    fun getBackendFactory(name: String): CctBackendFactory? {
        // The backend map is built once and cached in secondary. A missing metadata bundle caches
        // an empty map, so it is not queried again.
        if (secondary == null) {
            val context = primary as Context
            var metadata: Bundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled in.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<*, *>
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.EMPTY_MAP
            } else {
                val found = HashMap<String, String>()
                for (key in metadata.keySet()) {
                    val value = metadata.get(key)
                    // For keys starting with "backend:", each comma-separated, trimmed, non-empty
                    // entry of the value becomes a map key. Its value is the key text after the
                    // 8-character prefix, so "backend:x" with "a, b" maps a and b to x.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val trimmed = part.trim()
                            if (trimmed.isNotEmpty()) {
                                found[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // Lookup and reflection failures are logged and give null. A class that is not a
            // CctBackendFactory makes asSubclass throw ClassCastException, which is not caught.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    override fun get(): Any {
        val context = (primary as i6.f_2).a as Context
        val value = (secondary as u_2).get()
        return m3.d_2(context, value as a5.e_2)
    }

    /**
     * Type 0 reports to the banner listener. Every other type reports to the native listener.
     */
    override fun onAdClicked() {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdClicked.")
                (secondary as MediationBannerListener).onAdClicked(primary as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdClicked.")
                (secondary as MediationNativeListener).onAdClicked(primary as CustomEventAdapter)
            }
        }
    }

    override fun onAdClosed() {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdClosed.")
                (secondary as MediationBannerListener).onAdClosed(primary as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdClosed.")
                (secondary as MediationNativeListener).onAdClosed(primary as CustomEventAdapter)
            }
        }
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (secondary as MediationBannerListener).onAdFailedToLoad(primary as CustomEventAdapter, errorCode)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (secondary as MediationNativeListener).onAdFailedToLoad(primary as CustomEventAdapter, errorCode)
            }
        }
    }

    override fun onAdFailedToLoad(error: AdError) {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (secondary as MediationBannerListener).onAdFailedToLoad(primary as CustomEventAdapter, error)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (secondary as MediationNativeListener).onAdFailedToLoad(primary as CustomEventAdapter, error)
            }
        }
    }

    /**
     * Always reports to the native listener, whatever the type.
     */
    override fun onAdImpression() {
        zzo.zzd("Custom event adapter called onAdImpression.")
        (secondary as MediationNativeListener).onAdImpression(primary as CustomEventAdapter)
    }

    override fun onAdLeftApplication() {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdLeftApplication.")
                (secondary as MediationBannerListener).onAdLeftApplication(primary as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdLeftApplication.")
                (secondary as MediationNativeListener).onAdLeftApplication(primary as CustomEventAdapter)
            }
        }
    }

    override fun onAdLoaded(view: View) {
        zzo.zzd("Custom event adapter called onAdLoaded.")
        val adapter = primary as CustomEventAdapter
        // The view is stored on the adapter before the listener is told, so the listener can read
        // it.
        adapter.a = view
        (secondary as MediationBannerListener).onAdLoaded(adapter)
    }

    override fun onAdLoaded(mapper: UnifiedNativeAdMapper) {
        zzo.zzd("Custom event adapter called onAdLoaded.")
        (secondary as MediationNativeListener).onAdLoaded(primary as CustomEventAdapter, mapper)
    }

    override fun onAdOpened() {
        when (type) {
            0 -> {
                zzo.zzd("Custom event adapter called onAdOpened.")
                (secondary as MediationBannerListener).onAdOpened(primary as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdOpened.")
                (secondary as MediationNativeListener).onAdOpened(primary as CustomEventAdapter)
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val owner = primary as n6.j
        val source = secondary as TaskCompletionSource<*>
        // Removal happens under owner.f, the same lock that guards the set of pending sources.
        synchronized(owner.f) {
            owner.e.remove(source)
        }
    }

    override fun then(o: Any?): Task<Any?> {
        val settingsController = secondary as kh
        // Blocks the calling thread until the submitted work returns. A null result leaves
        // settings unchanged and still returns a completed null task.
        val settingsJson = (primary as e7.d_2).c.a.submit(d7.n_2(this, 1)).get() as JSONObject?
        if (settingsJson != null) {
            val settings = (settingsController.c as u_2).i(settingsJson)
            val cachedSettingsIo = settingsController.e as l7.a_2
            val expiresAt = settings.c
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            var writer: FileWriter? = null
            // A cache write failure is only logged. The settings are still applied in memory and
            // published below.
            try {
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cachedSettingsIo.a)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                d7.f_2.b(writer, "Failed to close settings writer.")
            }
            kh.m("Loaded settings: ", settingsJson)
            val instanceIdentifier = (settingsController.b as l7.d_2).f
            // apply() writes asynchronously. The identifier is visible in memory at once, but a
            // crash right after may lose it on disk.
            val editor = (settingsController.g as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
            editor.putString("existing_instance_identifier", instanceIdentifier)
            editor.apply()
            (settingsController.a as AtomicReference<Any?>).set(settings)
            ((settingsController.i as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Rung
     */
    fun vibrate() {
        // Stops any running pattern first so only one vibration runs at a time.
        stopVibration()
        val vibrator = (primary as ContextWrapper).getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        secondary = vibrator
        // Time on - off vibrate
        val time = longArrayOf(0, 600, 500)

        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    Api26Helper.repeatingVibration(time)
                )
            } else {
                vibrator.vibrate(
                    time,
                    0
                )
            }
        }
    }

    /**
     * Tắt rung
     */
    fun stopVibration() {
        val v = secondary as Vibrator?
        if (v != null) {
            v.cancel()
            // Clearing the reference makes a second stop a no-op.
            secondary = null
        }
    }

    fun setRunTimer(isRun: Boolean) {
        saveBoolean("is_run_timer", isRun)
    }

    // ---------------- Các hàm Notification/PendingIntent -------------

    fun createNotificationChannel(
        channelId: String,
        channelName: String,
        importanceHigh: Boolean
    ) {
        val nm = secondary as NotificationManager?
        if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is never recreated, so a later change of name or importance is
            // not applied. Importance 4 is IMPORTANCE_HIGH and 2 is IMPORTANCE_LOW.
            if (nm.getNotificationChannel(channelId) == null) {
                NotificationChannelHelper.prepare()
                val nc = Api26Helper.newNotificationChannel(
                    if (importanceHigh) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW,
                    channelId,
                    channelName
                )
                Api26Helper.silenceChannel(nc)
                NotificationChannelHelper.configure(nc)
                Api26Helper.disableChannelVibration(nc)
                nm.createNotificationChannel(nc)
            }
        }
    }

    fun createServicePendingIntent(codeNoti: Int, actionId: Int, javaClass: Class<*>): PendingIntent {
        val serviceContext = primary as Service
        // The action id travels as the "key_action" extra. codeNoti must differ per action,
        // because extras alone do not make PendingIntents distinct.
        val intentService = Intent(serviceContext, javaClass)
        intentService.putExtra(
            "key_action",
            actionId
        )

        return if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            Api26Helper.foregroundServicePendingIntent(serviceContext, codeNoti, intentService)
        } else {
            PendingIntent.getService(
                serviceContext, codeNoti,
                intentService,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

    }

    fun saveLong(key: String, value: Long) {
        val share = secondary as SharedPreferences
        val edt = share.edit()
        edt.putLong(key, value)
        edt.apply()
    }

    /**
     * Tạo notification cho dịch vụ
     */
    fun buildAlarmNotification(nativeType: Int, alarmId: Long): Notification {
        createNotificationChannel(
            "service_ringtone_alarm",
            "Service ringtone alarm",
            true
        )

        val serviceContext = primary as Service
        // nativeType 1 opens MathActivity, 2 opens GameActivity, and anything else opens
        // AlarmActivity.
        val intentDetail = when (nativeType) {
            1 -> Intent(serviceContext, MathActivity::class.java)
            2 -> Intent(serviceContext, GameActivity::class.java)
            else -> Intent(serviceContext, AlarmActivity::class.java)
        }

        intentDetail.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intentDetail.putExtra(
            "key_id_alarm",
            alarmId
        )
        // Request code 1 is shared by all three activity targets. With FLAG_UPDATE_CURRENT, the
        // newest notification's alarm id replaces the previous one.
        val pendingIntentDetail = PendingIntent.getActivity(
            serviceContext,
            1,
            intentDetail,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val r = serviceContext.resources
        val builder = androidx.core.app.NotificationCompat.Builder(
            serviceContext,
            "service_ringtone_alarm"
        )
        builder.setOngoing(true)
        builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        builder.setContentTitle(r.getString(R.string.title_alarm_notification))
        builder.setSmallIcon(R.drawable.icon_notification)

        val contentText = when (nativeType) {
            1 -> serviceContext.getString(R.string.solve_to_dismiss_alarm)
            2 -> serviceContext.getString(R.string.dismiss_alarm_mini_game)
            else -> serviceContext.getString(R.string.tap_to_open_alarm)
        }
        builder.setContentText(contentText)
        builder.setContentIntent(pendingIntentDetail)

        // Only nativeType 0 gets cancel and snooze actions and a delete intent. Other types offer
        // just the start-challenge action, which opens the same activity.
        if (nativeType == 0) {
            // Codes 4 and 3 keep the cancel and snooze service intents from overwriting each
            // other.
            val cancelIntent = createServicePendingIntent(
                4, 1,
                AlarmService::class.java
            )
            builder.setDeleteIntent(cancelIntent)
            builder.addAction(
                R.drawable.ic_notification_alarm_cancel,
                r.getString(R.string.cancel),
                cancelIntent
            )
            builder.addAction(
                R.drawable.ic_notification_alarm_sleep,
                r.getString(R.string.sleep),
                createServicePendingIntent(
                    3, 2,
                    AlarmService::class.java
                )
            )
        } else {
            builder.addAction(
                R.drawable.ic_start_challenge,
                r.getString(R.string.start_challenge),
                pendingIntentDetail
            )
        }

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setFullScreenIntent(pendingIntentDetail, true)
        builder.setCategory(NotificationCompat.CATEGORY_ALARM)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setVibrate(null)

        return builder.build()
    }

    /**
     * Tạo pending intent start alarm
     */
    fun createAlarmPendingIntent(
        alarm: SavedState?,
        reqCode: Int,
        setTimeInMillis: Long,
        count: Int,
        isOne: Boolean
    ): PendingIntent {
        val c = primary as Context
        val intent = Intent(c, AlarmBroadcastReceiver::class.java)
        intent.action = "com.cytatia.app.alarm.START_ALARM"

        intent.putExtra(
            "key_one_time_alarm",
            isOne
        )

        intent.putExtra(
            "key_count_repeat",
            count
        )
        intent.putExtra(
            "key_set_time_millis",
            setTimeInMillis
        )

        alarm?.let {
            intent.putExtra(
                "key_id_alarm",
                it.id
            )// ID
            intent.putExtra(
                "key_style_alarm",
                it.style
            )
        }

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras.
        // Scheduling again with the same code overwrites the earlier time and alarm id.
        return PendingIntent.getBroadcast(c,
            reqCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The system matches PendingIntents by request code plus the intent's action and component,
     * not by extras. The zero time, count and flag here still cancel whatever scheduleAlarmClock
     * registered with the same code.
     */
    fun cancelAlarm(alarm: SavedState?, requestCode: Int) {
        val manager = secondary as AlarmManager
        manager.cancel(
            createAlarmPendingIntent(
                alarm,
                requestCode, 0, 0, false
            )
        )
    }

    /**
     * Hàm đặt báo thức
     */
    fun scheduleAlarm(alarm: SavedState, allowOneTime: Boolean) {
        // Hủy bỏ 2 báo thức cũ
        cancelAlarm(
            alarm,
            computeRequestCode(0, alarm.id)
        )
        // Both slots, codes 0 and 1, are cleared before anything is scheduled again. This way a
        // disabled alarm, or one with fewer repeat days, keeps no stale system alarm in the slot
        // it no longer uses.
        cancelAlarm(
            alarm,
            computeRequestCode(1, alarm.id)
        )
        if (alarm.enabled) {
            // Tính thời điểm kế tiếp cho từng ngày lặp trong tuần
            val alarms = mutableListOf<Long>()
            // alarm.days needs at least 7 entries. Entry 0 maps to DAY_OF_WEEK 1 (Calendar.SUNDAY)
            // and entry 6 to 7 (Calendar.SATURDAY).
            for (index in 0 until 7) {
                if (alarm.days[index]) {
                    // Setting DAY_OF_WEEK picks that day inside the current calendar week, which
                    // may already be behind now.
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.DAY_OF_WEEK, index + 1)
                        set(Calendar.HOUR_OF_DAY, alarm.hour)
                        set(Calendar.MINUTE, alarm.minute)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }

                    // A time equal to now counts as passed. It moves one week ahead, so each entry
                    // is strictly in the future.
                    if (calendar.timeInMillis <= System.currentTimeMillis()) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 1) // Đã qua thì dời sang tuần sau
                    }
                    alarms.add(
                        calendar.timeInMillis
                    )
                }
            }
            // After sorting, only the two soonest repeat days get system alarms, in slots 0 and 1.
            // The remaining days are not registered by this call.
            alarms.sort()
            // Set alarm
            if (alarms.size >= 2) {
                scheduleAlarmClock(
                    alarm,
                    computeRequestCode(0, alarm.id),
                    alarms[0],
                    0,
                    false
                )
                scheduleAlarmClock(
                    alarm,
                    computeRequestCode(1, alarm.id),
                    alarms[1],
                    0,
                    false
                )
            } else if (alarms.size == 1){
                scheduleAlarmClock(
                    alarm,
                    computeRequestCode(0, alarm.id),
                    alarms[0],
                    0,
                    false
                )
            } else if (allowOneTime) {
                // With no repeat days, a one-time alarm is set only when allowOneTime is true. It
                // goes today at hour:minute, or tomorrow if that time has passed, and is flagged
                // isOneTime.
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, alarm.hour)
                    set(Calendar.MINUTE, alarm.minute)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                if (calendar.timeInMillis <= System.currentTimeMillis()) {
                    // Đã qua thì dời sang ngày mai
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }
                scheduleAlarmClock(
                    alarm,
                    computeRequestCode(0, alarm.id),
                    calendar.timeInMillis,
                    0,
                    true
                )

            }

        }
    }

    /**
     * Đặt báo thức AlarmClock
     */
    fun scheduleAlarmClock(
        alarm: SavedState?,
        reqCode: Int,
        milis: Long,
        repeatCount: Int,
        isOneTime: Boolean
    ) {
        // Returns without scheduling, and without any error, when there is no AlarmManager. On
        // Android 12+ it also returns when exact alarms are not permitted, so callers cannot tell
        // that nothing was set.
        val alarmMgr = secondary as AlarmManager? ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmMgr.canScheduleExactAlarms()) {
            return
        }

        // setAlarmClock shows the alarm to the user as an alarm clock. The show intent opens
        // HomeActivity.
        alarmMgr.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                milis,
                createHomePendingIntent(primary as Context)
            ),
            createAlarmPendingIntent(
                alarm,
                reqCode,
                milis,
                repeatCount,
                isOneTime
            )
        )
    }

    fun saveString(keyName: String, value: String?) {
        val edit = (secondary as SharedPreferences).edit()
        // A null value removes the key instead of storing null.
        edit.putString(keyName, value)
        edit.apply()
    }
}
