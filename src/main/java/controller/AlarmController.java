/*
 * One class serves three uses, picked by constructor and kind. Kind 0 wraps a parsed settings
 * JSONObject: getters read it with defaults, setters change it in place, and asString gives the
 * text back for storage. Kind 26 picks a drawable from the launcher setting and applies it through
 * a shared BitmapCache, loading misses on a worker. The getInstance singleton, kind 1, creates its
 * wake lock on the first init and releases it in stop or release.
 */
package controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import app.ads.BitmapCache;
import app.ads.BitmapLoadTask;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three roles. Built from an alarm's "jonson_alarm" text (SavedState.settingsJson) it reads and writes the
 * per-alarm settings: ints such as "length_alarm", "repeat_count", "time_repeat_alarm",
 * "lever_math", "lever_game", the repeat days under "days" (7 booleans, index 0 = Sunday) and the
 * random playlist under "songs" (uri strings). Built with (Context, 26) it paints the background
 * image of the chosen launcher ("launch") on a view. getInstance() holds the wake lock that keeps
 * the device awake from an alarm broadcast until the ringing service ends.
 */
public final class AlarmController {
    /**
     * A lazily created singleton whose only job is the wake lock.
     */
    public static AlarmController instance;
    /**
     * Shared by all instances and screens, so a background already loaded is reused after rotation
     * or on another screen.
     */
    public static BitmapCache cache;

    /**
     * 0 for settings, 26 for the background painter, 1 for the wake-lock singleton.
     */
    public final int kind;
    public Context context;
    public JSONObject settings;
    public PowerManager.WakeLock wakeLock;

    public AlarmController(String json) {
        this.kind = 0;
        // Empty or unreadable text counts as no settings, so every getter gives its default.
        JSONObject parsed = new JSONObject();
        if (json != null && !json.isEmpty()) {
            try {
                parsed = new JSONObject(json);
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
        }
        this.settings = parsed;
    }

    public AlarmController(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public static AlarmController getInstance() {
        if (instance == null) {
            // context stays null until init sets the application context.
            instance = new AlarmController(null, 1);
        }
        return instance;
    }

    public static BitmapCache getCache() {
        // Created on first use; with a 256 MB heap limit this gives 268435456 / 1024 / 8 = 32768
        // KB.
        if (cache == null) {
            // An eighth of the heap, in kilobytes as BitmapCache.sizeOf counts them.
            cache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return cache;
    }

    public int getInt(String key, int def) {
        // Gives def when the key is missing or its value cannot be read as a number.
        return settings.optInt(key, def);
    }

    /**
     * Changes settings in place; the change reaches storage only through a later asString or
     * withDays.
     */
    public void putInt(int value, String key) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            // Only a null key fails, and the keys are constants.
        }
    }

    public String asString() {
        return settings.toString();
    }

    public boolean[] getDays() {
        // Missing and extra entries are tolerated: a 3-entry array fills days 0 to 2 and leaves
        // the rest false, and entries past index 6 are ignored.
        boolean[] days = new boolean[7];
        JSONArray array = settings.optJSONArray("days");
        if (array != null) {
            for (int index = 0; index < 7 && index < array.length(); index++) {
                days[index] = array.optBoolean(index, false);
            }
        }
        return days;
    }

    /**
     * The settings text with days stored under "days". The database keeps an alarm's repeat days
     * only in this text.
     */
    public String withDays(boolean[] days) {
        if (days == null) {
            return asString();
        }
        JSONArray array = new JSONArray();
        // Stores as many entries as days holds, in the same Sunday-first order that getDays reads.
        for (boolean day : days) {
            array.put(day);
        }
        try {
            // Replaces any earlier "days" array, and the new one stays in settings for later
            // calls.
            settings.put("days", array);
        } catch (JSONException e) {
            // Only a null key fails.
        }
        return asString();
    }

    public ArrayList getItems() {
        ArrayList items = new ArrayList();
        JSONArray array = settings.optJSONArray("songs");
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                String uri = array.optString(index, null);
                // Empty entries are skipped, so the list holds only usable uri strings.
                if (uri != null && !uri.isEmpty()) {
                    items.add(uri);
                }
            }
        }
        return items;
    }

    public ArrayList getRingtones() {
        ArrayList ringtones = new ArrayList();
        for (Object uri : getItems()) {
            // Turns each uri string into a Uri for the ringer's playlist.
            ringtones.add(Uri.parse((String) uri));
        }
        return ringtones;
    }

    /**
     * Sets the launcher's background image on view, from the cache or else loaded off the main
     * thread. A null view only fills the cache. Launcher 0 has no image.
     */
    public void applyTo(View view) {
        int resId;
        // Launch 0 clears the background; 1 and 5 share the black image, and 2, 7 or any other
        // value falls to the default image.
        switch (AlarmHelper.getInstance(context).getLaunchCount()) {
            case 0:
                if (view != null) {
                    view.setBackground(null);
                }
                return;
            case 1:
            case 5:
                resId = R.drawable.bg_black;
                break;
            case 3:
                resId = R.drawable.bg_pink;
                break;
            case 4:
                resId = R.drawable.bg_nhom_xuoc;
                break;
            case 6:
                resId = R.drawable.bg_go_den;
                break;
            default:
                resId = R.drawable.bg_go;
                break;
        }
        // Any orientation other than landscape, including undefined, counts as portrait, so each
        // image is cached once per orientation.
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Adding an int to a string concatenates them, giving keys such as "<resId>_portrait".
        String cacheKey = resId + (portrait ? "_portrait" : "_landscape");
        BitmapDrawable cached = (BitmapDrawable) getCache().get(cacheKey);
        if (cached != null) {
            if (view != null) {
                view.setBackground(cached);
            }
            return;
        }
        ExecutorService service = Executors.newSingleThreadExecutor();
        // BitmapLoadTask gets the key and the view so it can fill the cache and set the background
        // when done. Each miss gets a fresh thread, which ends after its task because of shutdown.
        service.execute(new BitmapLoadTask(this, resId, portrait, cacheKey, view));
        service.shutdown();
    }

    /**
     * The painter preloads its image; the single instance takes the wake lock, for ten minutes at
     * most.
     */
    public void init(Context ctx) {
        // A painter never takes a wake lock; applyTo(null) only warms the cache.
        if (kind == 26) {
            applyTo(null);
            return;
        }
        if (wakeLock == null) {
            // Uses the application context, so the singleton holds on to no activity.
            context = ctx.getApplicationContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarm:ringing");
            // The lock is not reference counted, so one release frees it however many times init
            // acquired it.
            wakeLock.setReferenceCounted(false);
        }
        // Each call takes the lock again with a new 600000 ms limit, after which the system frees
        // it even without release.
        wakeLock.acquire(10 * 60 * 1000L);
    }

    public void stop() {
        release();
    }

    public void release() {
        // The isHeld check leaves alone a lock that already timed out or was never taken.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
