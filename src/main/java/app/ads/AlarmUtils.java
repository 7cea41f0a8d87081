/*
 * Static helpers shared by the alarm screens. They build default alarm states that start five
 * minutes ahead with the device's alarm sound, format times relative to today, and map small
 * integer codes to drawables, colors and day names. They also cancel the repeating alarm broadcast
 * and check exact-alarm permission. Theme colors are resolved from the first context passed in and
 * cached in static fields, so later calls ignore their own context's theme. The class is abstract
 * and holds only static members.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;

import app.alarm.events.BasePaddedActivity;
import app.alarm.events.ThemedActivity;
import app.alarm.prefs.AlarmHelper;
import androidx.core.content.ContextCompat;

import com.cytatia.app.alarm.AlarmBroadcastReceiver;
import com.cytatia.app.alarm.R;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class AlarmUtils {
    /**
     * Palette used by getColorForId; its seven entries set the modulus there.
     */
    public static final int[] screenColors = {-43632, -1952257, -8108552, -12154436, -13782107, -10306970, -5458358};
    /**
     * Cache for getTextColor; it stays null until the first resolution.
     */
    public static Integer textColor;

    /**
     * Reverses the caller's builder in place, then Base64-decodes it and reads the bytes as UTF-8.
     * The builder is left reversed afterwards, and malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decodeBase64Reversed(StringBuilder encodedString) {
        return new String(Base64.decode(encodedString.reverse().toString(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
    public static String appOpenAdUnitId;
    public static String interstitialAdUnitId;
    public static String bannerAdUnitId;
    public static Integer surfaceColor;

    /**
     * Acts only when the stored repeat id equals alarmId. An id that was never saved reads as
     * -1.
     */
    public static void cancelRepeatAlarm(long alarmId, Context context) {
        SharedPreferences secondary = (SharedPreferences) AlarmHelper.getInstance(context).secondary;
        if (secondary.getLong("id_alarm_repeat", -1L) == alarmId) {
            // The notification is dismissed before the alarm is cancelled; AlarmCancelTask clears
            // the same id 13.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(13);
            }
            Context appCtx = context.getApplicationContext();
            AlarmManager alarmManager = (AlarmManager) appCtx.getSystemService(Context.ALARM_SERVICE);
            // Only the action, this receiver class and request code 2 decide which pending
            // broadcast cancel removes, because filterEquals ignores extras.
            Intent intent = new Intent(appCtx, AlarmBroadcastReceiver.class);
            intent.setAction("com.cytatia.app.alarm.START_ALARM");
            intent.putExtra("key_one_time_alarm", false);
            intent.putExtra("key_count_repeat", 0);
            intent.putExtra("key_set_time_millis", 0L);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appCtx, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Adds a today or tomorrow label after the time when the target falls on one of those calendar
     * days. Otherwise the date is formatted with the pattern plus " EEEE, dd/MM", for example
     * "HH:mm EEEE, dd/MM" when is24Hour is set. The year is compared along with the day of year,
     * so the same day number in another year does not match.
     */
    public static String formatAlarmTime(ContextWrapper context, boolean is24Hour, long scheduledTime) {
        String pattern = is24Hour ? "HH:mm" : "hh:mm a";
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(scheduledTime);
        Calendar today = Calendar.getInstance();
        String timeStr = new SimpleDateFormat(pattern, Locale.getDefault()).format(target.getTime());
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return timeStr + " " + context.getString(R.string.today);
        }
        // Adding a day rolls the year over on the last day of the year, so the tomorrow check
        // still works across New Year.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return timeStr + " " + context.getString(R.string.tomorrow);
        }
        String outputPattern = pattern.concat(" EEEE, dd/MM");
        return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(target.getTime());
    }
    public static Integer accentColor;

    public static SavedState createDefaultAlarm(int type, Context context) {
        Calendar calendar = Calendar.getInstance();
        // five minutes from now
        int totalMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) + 5;
        // Example: at 23:58, totalMinutes is 1438 + 5 = 1443, which gives hour 24 % 24 = 0 and
        // minute 3, so the alarm wraps past midnight.
        int hour = (totalMinutes / 60) % 24;
        int minute = totalMinutes % 60;
        Uri defaultUri = getDefaultRingtoneUri(context);
        String displayName = getRingtoneTitle(context, defaultUri);
        // defaultUri.toString() cannot fail here, because getDefaultRingtoneUri ends with
        // Uri.parse and so never returns null.
        return new SavedState(-1L, type, true, 0, "", hour, minute, new boolean[7], displayName, defaultUri.toString(), true, 0.7F, true, null);
    }

    /**
     * Resolves colorAccent from the given context's theme once and caches it. A resolved value of
     * 0 (a missing attribute leaves TypedValue.data at 0) is replaced by a fixed fallback. Nothing
     * here clears the cache, so a theme change needs accentColor reset to null.
     */
    public static Integer getAccentColor(Context context) {
        if (accentColor == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            accentColor = typedValue.data;
            if (accentColor == 0) {
                accentColor = -14684124;
            }
        }
        return accentColor;
    }
    public static Integer primaryColor;

    /**
     * Same caching and zero fallback as getAccentColor, applied to the app's colorSurface
     * attribute.
     */
    public static Integer getSurfaceColor(Context context) {
        if (surfaceColor == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorSurface, typedValue, true);
            surfaceColor = typedValue.data;
            if (surfaceColor == 0) {
                surfaceColor = -14408655;
            }
        }
        return surfaceColor;
    }

    /**
     * XORs the id's high 32 bits into its low bits and takes the result modulo the palette size,
     * so equal ids always get the same color. Java's % keeps the sign, so negative remainders are
     * shifted up. Example: id 10 gives 10 % 7 = 3, the fourth color.
     */
    public static int getColorForId(long id) {
        int index = (int) ((id ^ (id >>> 32)) % screenColors.length);
        if (index < 0) index += screenColors.length;
        return screenColors[index];
    }

    /**
     * Indexes 2 to 6 map to fixed color resources. Index 0 reads the eyedropper color from the
     * secondary preferences, with white as the default. Every other value, 1 included, falls back
     * to color_screen_1.
     */
    public static int getScreenColor(int screenIndex, Context context) {
        switch (screenIndex) {
            default: // includes 1
                return ContextCompat.getColor(context, R.color.color_screen_1);
            case 2:
                return ContextCompat.getColor(context, R.color.color_screen_2);
            case 3:
                return ContextCompat.getColor(context, R.color.color_screen_3);
            case 4:
                return ContextCompat.getColor(context, R.color.color_screen_4);
            case 5:
                return ContextCompat.getColor(context, R.color.color_screen_5);
            case 6:
                return ContextCompat.getColor(context, R.color.color_screen_6);
            case 0:
                return ((SharedPreferences) AlarmHelper.getInstance(context).secondary).getInt("color_eyedropper",
                        Color.WHITE);
        }
    }

    public static int getTextColor(Context context) {
        if (textColor == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(android.R.attr.textColor, typedValue, true);
            textColor = typedValue.data;
            if (textColor == 0) {
                textColor = -2302756;
            }
        }
        return textColor;
    }

    /**
     * When ContextCompat.getDrawable yields null, tinting is skipped and null is returned, so
     * callers must cope with a missing icon.
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int id, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setTint(color);
        }
        return drawable;
    }

    /**
     * Same ringtone defaults as createDefaultAlarm, with id and type both -1.
     */
    public static SavedState createDefaultRepeatAlarm(Context context) {
        Uri defaultUri = getDefaultRingtoneUri(context);
        String displayName = getRingtoneTitle(context, defaultUri);
        return new SavedState(-1L, -1, true, 0, "", 1800000, 0, new boolean[7], displayName, defaultUri.toString(), true, 0.7F,
                true, null);
    }

    public static Drawable getBackIcon(ThemedActivity context) {
        // Uses the cached theme text color, so the arrow follows the theme of the first context
        // that resolved it.
        return getTintedDrawable(context, R.drawable.ic_back, getTextColor(context));
    }

    /**
     * Size 1 selects the medium set, size 2 the big set and any other size the regular set. Digits
     * outside 1 to 9, including 0 and negative values, give the 0 icon.
     */
    public static int getNumberIcon(int size, int digit) {
        if (size == 1) {
            switch (digit) {
                case 1:
                    return R.drawable.ic_number_medium_1;
                case 2:
                    return R.drawable.ic_number_medium_2;
                case 3:
                    return R.drawable.ic_number_medium_3;
                case 4:
                    return R.drawable.ic_number_medium_4;
                case 5:
                    return R.drawable.ic_number_medium_5;
                case 6:
                    return R.drawable.ic_number_medium_6;
                case 7:
                    return R.drawable.ic_number_medium_7;
                case 8:
                    return R.drawable.ic_number_medium_8;
                case 9:
                    return R.drawable.ic_number_medium_9;
                default:
                    return R.drawable.ic_number_medium_0;
            }
        } else if (size == 2) {
            switch (digit) {
                case 1:
                    return R.drawable.ic_number_big_1;
                case 2:
                    return R.drawable.ic_number_big_2;
                case 3:
                    return R.drawable.ic_number_big_3;
                case 4:
                    return R.drawable.ic_number_big_4;
                case 5:
                    return R.drawable.ic_number_big_5;
                case 6:
                    return R.drawable.ic_number_big_6;
                case 7:
                    return R.drawable.ic_number_big_7;
                case 8:
                    return R.drawable.ic_number_big_8;
                case 9:
                    return R.drawable.ic_number_big_9;
                default:
                    return R.drawable.ic_number_big_0;
            }
        } else {
            switch (digit) {
                case 1:
                    return R.drawable.ic_number_1;
                case 2:
                    return R.drawable.ic_number_2;
                case 3:
                    return R.drawable.ic_number_3;
                case 4:
                    return R.drawable.ic_number_4;
                case 5:
                    return R.drawable.ic_number_5;
                case 6:
                    return R.drawable.ic_number_6;
                case 7:
                    return R.drawable.ic_number_7;
                case 8:
                    return R.drawable.ic_number_8;
                case 9:
                    return R.drawable.ic_number_9;
                default:
                    return R.drawable.ic_number_0;
            }
        }
    }

    /**
     * Styles 1 and 2 pick the math and game icons in both states; any other style gets the default
     * enabled or disabled icon.
     */
    public static int getAlarmToggleIcon(int style, boolean enabled) {
        if (enabled) {
            if (style == 1) {
                return R.drawable.ic_enable_math;
            } else if (style == 2) {
                return R.drawable.ic_enable_game;
            }
            return R.drawable.ic_enable_alarm_default;
        } else {
            if (style == 0) {
                return R.drawable.ic_disable_alarm_default;
            } else if (style == 1) {
                return R.drawable.ic_disable_math;
            } else if (style == 2) {
                return R.drawable.ic_disable_game;
            }
            return R.drawable.ic_disable_alarm_default;
        }
    }

    public static int getSpeedUnitIcon(BasePaddedActivity context) {
        // Wind unit 2 maps to m/s and 3 to mph; any other stored unit shows km.
        int unit = AlarmHelper.getInstance(context).getWindUnit();
        switch (unit) {
            case 2:
                return R.drawable.ic_m_s;
            case 3:
                return R.drawable.ic_mph;
            default:
                return R.drawable.ic_km;
        }
    }

    /**
     * Modes 1 to 8 pick a numbered mute icon; 0 and every other value share one default icon.
     */
    public static int getMuteIcon(int mode) {
        switch (mode) {
            case 1:
                return R.drawable.ic_sound_math_mute_1;
            case 2:
                return R.drawable.ic_sound_math_mute_2;
            case 3:
                return R.drawable.ic_sound_math_mute_3;
            case 4:
                return R.drawable.ic_sound_math_mute_4;
            case 5:
                return R.drawable.ic_sound_math_mute_5;
            case 6:
                return R.drawable.ic_sound_math_mute_6;
            case 7:
                return R.drawable.ic_sound_math_mute_7;
            case 8:
                return R.drawable.ic_sound_math_mute_8;
            case 0:
            default:
                return R.drawable.icon_loa_lam_toan;
        }
    }

    /**
     * Turns the stored first-day setting into a Calendar day constant; 1 and any unknown value
     * give Monday.
     */
    public static int toCalendarDayOfWeek(int firstDay) {
        switch (firstDay) {
            case 2:
                return Calendar.SUNDAY;
            case 3:
                return Calendar.FRIDAY;
            case 4:
                return Calendar.SATURDAY;
            case 1:
            default:
                return Calendar.MONDAY;
        }
    }

    /**
     * Expects Calendar day constants, where Sunday is 1 and Saturday is 7; any other value yields
     * an empty string.
     */
    public static String getDayName(int day, Context context) {
        switch (day) {
            case Calendar.MONDAY:
                return context.getString(R.string.mo);
            case Calendar.TUESDAY:
                return context.getString(R.string.tu);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.we);
            case Calendar.THURSDAY:
                return context.getString(R.string.th);
            case Calendar.FRIDAY:
                return context.getString(R.string.fr);
            case Calendar.SATURDAY:
                return context.getString(R.string.sa);
            case Calendar.SUNDAY:
                return context.getString(R.string.su);
            default:
                return "";
        }
    }

    /**
     * Falls back to the default_ringtone string in four cases. These are a null URI, no Ringtone
     * for the URI, an exception while reading it (which is swallowed), and an empty title.
     */
    public static String getRingtoneTitle(Context context, Uri uri) {
        if (uri == null) {
            return context.getString(R.string.default_ringtone);
        }
        String title = null;
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                title = ringtone.getTitle(context);
            }
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(title)) {
            return context.getString(R.string.default_ringtone);
        }
        return title;
    }

    /**
     * Tries the system default alarm sound first, then the default ringtone, and finally the
     * bundled a_bell raw resource.
     */
    public static Uri getDefaultRingtoneUri(Context context) {
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (defaultUri == null) {
            defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        if (defaultUri == null) {
            defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.a_bell);
        }
        return defaultUri;
    }

    // compares a reversed Base64 string with the package name
    public static boolean matchesPackageName(Context context) {
        return decodeBase64Reversed(new StringBuilder().append("==QbyFGbh5CcwFmLz52btZnLt92Y")).equals(context
                .getPackageName());
    }

    /**
     * Takes the alarm's hour and minute. Seconds and millis stay at now, so an alarm
     * set for the current minute is not in the future and reads as tomorrow.
     */
    public static String getRelativeDayLabel(Context context, SavedState savedState) {
        Calendar calENotificationAlarm = Calendar.getInstance();
        calENotificationAlarm.set(Calendar.HOUR_OF_DAY, savedState.hour);
        calENotificationAlarm.set(Calendar.MINUTE, savedState.minute);
        if (calENotificationAlarm.getTimeInMillis() > System.currentTimeMillis()) {
            return context.getString(R.string.today);
        }
        return context.getString(R.string.tomorrow);
    }

    /**
     * Whether alarms may be handed to AlarmManager now: exact alarms must be allowed from Android
     * 12 on, otherwise AlarmHelper.scheduleAlarmClock would set nothing.
     */
    public static boolean shouldSync(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // On API 31 and later, a missing AlarmManager service also gives false.
        return android.os.Build.VERSION.SDK_INT < 31 || alarmManager != null && alarmManager.canScheduleExactAlarms();
    }
}
