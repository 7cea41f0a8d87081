/*
 * Reads each alarm's time and weekdays from the database, finds the next matching moment and
 * registers it with AlarmManager.setAlarmClock, which fires exactly even in idle mode. cancelAlarm
 * clears both the regular and the snooze pending intent of an id.
 */
package com.cytatia.app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

/**
 * Schedules the old screen's alarms: rows 1-3 of TableAlarm in SQLiteSetAlarm.sqlite (column 9
 * hour, 10 minute, 2-7 Monday to Saturday, 8 Sunday), switched on by the "set_alarm_" + id pref,
 * and the quick alarm (id 4). Each fires AlarmServiceMot with "keyExtra" = "s" + id; a snooze has
 * its own request code, so updateAlarms leaves it in place and switching the alarm off cancels it.
 */
public final class AlarmScheduler {

    private static int readColumn(Context context, int id, int column) {
        SQLiteDatabase database = SQLite.initDatabase(context, "SQLiteSetAlarm.sqlite");
        // Each read opens and closes the database, so one toggle can open it up to ten times:
        // twice for the time and once per day checked.
        Cursor cursor = database.rawQuery("SELECT * FROM TableAlarm WHERE ID = ?", new String[]{"" + id});
        // A missing row reads as 0 in every column, so its time is 00:00 and no day is enabled.
        int value = cursor.moveToFirst() ? cursor.getInt(column) : 0;
        cursor.close();
        database.close();
        return value;
    }

    public static int getHour(Context context, int id) {
        return readColumn(context, id, 9);
    }

    public static int getMinute(Context context, int id) {
        return readColumn(context, id, 10);
    }

    /** day: 1 Monday ... 7 Sunday. */
    public static boolean isDayEnabled(Context context, int id, int day) {
        // Day 1 (Monday) reads column 2 and day 7 (Sunday) reads column 8.
        return readColumn(context, id, day + 1) == 1;
    }

    private static PendingIntent pendingIntent(Context context, int id, boolean snooze) {
        Intent intent = new Intent(context, AlarmServiceMot.class);
        intent.putExtra("keyExtra", "s" + id);
        // The request code tells alarms and snoozes apart: id 1 uses 11110 and 11111, and the
        // quick alarm uses 44440. Extras play no part in PendingIntent matching, so only the code
        // separates them.
        return PendingIntent.getBroadcast(context, 11110 * id + (snooze ? 1 : 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void setAt(Context context, int id, boolean snooze, long timeMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(context, id, snooze);
        // The same broadcast intent is also passed as the alarm clock's show intent.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeMillis, pi), pi);
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, id, false));
        alarmManager.cancel(pendingIntent(context, id, true));
    }

    /** Schedules daily alarm id at its next enabled weekday, or cancels it when off or no day is set. */
    public static void toggle(Context context, int id) {
        if (!AppPrefs.getInstance(context).getBoolean("set_alarm_" + id, false)) {
            cancelAlarm(context, id);
            return;
        }
        int hour = getHour(context, id);
        int minute = getMinute(context, id);
        Calendar now = Calendar.getInstance();
        // Eight days run from today, whose time may already have passed, to the same weekday next
        // week. E.g. Monday 08:00 checked at Monday 09:00 is found at i = 7.
        for (int i = 0; i < 8; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, i);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Maps Calendar weekdays to 1 Monday..7 Sunday: SUNDAY 1 gives (1+5)%7+1 = 7, MONDAY 2
            // gives 1 and SATURDAY 7 gives 6.
            int day = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (cal.after(now) && isDayEnabled(context, id, day)) {
                setAt(context, id, false, cal.getTimeInMillis());
                return;
            }
        }
        // No enabled day was found, so any pending alarm for the id is removed.
        cancelAlarm(context, id);
    }

    public static void updateAlarms(Context context) {
        for (int id = 1; id <= 3; id++) {
            toggle(context, id);
        }
    }

    public static void setFastAlarm(Context context, int delayMs) {
        // Id 4 is the quick alarm, e.g. delayMs 300000 fires it five minutes from now.
        setAt(context, 4, false, System.currentTimeMillis() + delayMs);
    }

    public static void setSnoozeAlarm(Context context, int id, int minutes) {
        // The long constant keeps minutes * 60000 from overflowing int arithmetic.
        setAt(context, id, true, System.currentTimeMillis() + minutes * 60000L);
    }
}
