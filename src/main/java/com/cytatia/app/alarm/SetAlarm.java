/*
 * Schedules three independent weekly alarms and one repeat alarm through AlarmManager, using
 * settings stored in rows 1 to 3 of TableAlarm in SQLiteSetAlarm.sqlite. saveAlarm reads each row
 * through DOC_SQLITE_SET_ALARM and its day and time helpers. It finds the next matching day within
 * a week and hands hour, minute and day offset to that slot's setter, or cancels the slot. Each
 * slot has its own broadcast target class and request code, and each cancel method rebuilds
 * exactly the same PendingIntent so AlarmManager can match and remove it. repeatAlarm and
 * CancelAlarmRepeat manage a separate slot under request code 44440.
 */
package com.cytatia.app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.Calendar;

public class SetAlarm {

    /**
     * Used by every method to reach the database, AlarmManager and the broadcast intents.
     */
    public Context context;

    SetAlarm(Context context) {
        this.context = context;
    }

    /**
     * Returns the integer at a column position of the TableAlarm row with the given ID; positions
     * follow SELECT * order, so 0 is the first column. Each call opens the database and runs its
     * own query. The row must exist: with no match, moveToFirst leaves the cursor unpositioned and
     * getInt throws.
     */
    private int DOC_SQLITE_SET_ALARM(int ID, int Column) {

        int intReturn = 0;

        SQLiteDatabase database = SQLite.initDatabase(context, "SQLiteSetAlarm.sqlite");

        Cursor cursor = database.rawQuery("SELECT * FROM TableAlarm WHERE ID = ?", new String[]{"" + ID});

        cursor.moveToFirst();
        intReturn = cursor.getInt(Column);

        cursor.close();

        return intReturn;
    }

    /**
     * Schedules the repeat alarm intMinutesRepeat minutes after the current minute, with seconds
     * dropped: at 07:42:35 with 5, setRepeatAlarm rebuilds 07:42:00 and adds 300000 ms, giving
     * 07:47:00.
     */
    public void repeatAlarm(int intMinutesRepeat) {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The product is computed in int before widening to long, so intMinutesRepeat must stay
        // below 35792 to avoid overflow.
        long delay = intMinutesRepeat * 60000;
        setRepeatAlarm(hour, minute, delay);
    }

    /**
     * Schedules slot 1's broadcast to AlarmServiceMot for hour:minute, days days after today, with
     * 0 meaning today; saveAlarm chooses days so that moment lies ahead.
     */
    private void setAlarm_1(int hour, int minute, int days) {

        Intent myIntent = new Intent(context, AlarmServiceMot.class);
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The day is added before the time fields are set, so from Friday 22:00 with days 3 and
        // 06:30 the trigger becomes Monday 06:30:00.000.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        // Request code 11110 with FLAG_UPDATE_CURRENT makes each call replace this slot's pending
        // alarm rather than add a second; CancelAlarm_1 rebuilds the same intent and code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11110, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // API 23 and later use setAlarmClock, passing the same broadcast as the info's show
        // intent; API 19 to 22 use setExact; older versions use set, which is exact on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Same as setAlarm_1 for slot 2: the broadcast goes to AlarmServiceHai under request code
     * 22220, which CancelAlarm_2 matches.
     */
    private void setAlarm_2(int hour, int minute, int days) {

        Intent myIntent = new Intent(context, AlarmServiceHai.class);
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 22220, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }

    }

    /**
     * Same as setAlarm_1 for slot 3: the broadcast goes to AlarmServiceBa under request code
     * 33330, which CancelAlarm_3 matches.
     */
    private void setAlarm_3(int hour, int minute, int days) {

        Intent myIntent = new Intent(context, AlarmServiceBa.class);
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 33330, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }

    }

    /**
     * Removes slot 1's pending alarm by rebuilding a PendingIntent with the same target class and
     * request code 11110, which AlarmManager treats as equal to the scheduled one.
     */
    private void CancelAlarm_1() {

        Intent myIntent = new Intent(context, AlarmServiceMot.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11110, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Removes slot 2's alarm by matching AlarmServiceHai and request code 22220.
     */
    private void CancelAlarm_2() {

        Intent myIntent = new Intent(context, AlarmServiceHai.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 22220, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Removes slot 3's alarm by matching AlarmServiceBa and request code 33330.
     */
    private void CancelAlarm_3() {

        Intent myIntent = new Intent(context, AlarmServiceBa.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 33330, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Removes the repeat alarm by matching setRepeatAlarm's RepeatAlarmService intent and request
     * code 44440; the three weekly slots are untouched.
     */
    public void CancelAlarmRepeat() {

        Intent myIntent = new Intent(context, RepeatAlarmService.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 44440, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Fires intLong milliseconds after intHour:intMinute:00.000 of today; unlike the slot setters
     * it adds no days, so the delay is measured from that minute of the current date.
     */
    private void setRepeatAlarm(int intHour, int intMinute, long intLong) {

        Intent myIntent = new Intent(context, RepeatAlarmService.class);
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        calendar.set(Calendar.HOUR_OF_DAY, intHour);
        calendar.set(Calendar.MINUTE, intMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Shares request code 44440 with CancelAlarmRepeat, and FLAG_UPDATE_CURRENT makes a new
        // repeat replace any pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 44440, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + intLong, pendingIntent), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + intLong, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + intLong, pendingIntent);
            }
        }

    }

    /**
     * Reschedules or cancels each slot from its row. A slot whose column 1 equals 1 searches today
     * and the next seven days for the first day whose flag is set. Today counts only if the stored
     * time is still ahead of the current minute.
     */
    public void saveAlarm() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, the values the getDaySet helpers
        // switch on.
        int ngay = cal.get(Calendar.DAY_OF_WEEK);
        // Minutes since midnight, on the same scale as getHourSet1: 07:15 gives 435. Equal values
        // are not ahead, so an alarm set for the current minute moves to a later day.
        int minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        if (DOC_SQLITE_SET_ALARM(1, 1) == 1) {
            // i = 7 lands on today's weekday a week later, so a slot flagged only for today whose
            // time has passed still fires next week.
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    if (getDaySet1(ngay)) {
                        if (minuteOfDay < getHourSet1()) {
                            setAlarm_1(DOC_SQLITE_SET_ALARM(1, 9), DOC_SQLITE_SET_ALARM(1, 10), 0);
                            break;
                        }
                    }
                } else {
                    // Wraps past Saturday: on Friday (6) with i = 3, dem is 9, reduced to 2 for
                    // Monday, and the alarm is set 3 days out.
                    int dem = ngay + i;
                    if (dem > 7) {
                        dem -= 7;
                    }
                    if (getDaySet1(dem)) {
                        setAlarm_1(DOC_SQLITE_SET_ALARM(1, 9), DOC_SQLITE_SET_ALARM(1, 10), i);
                        break;
                    } else {
                        // Reached only when the week-later check also fails, which means none of
                        // the slot's seven day flags is 1, so its pending alarm is removed.
                        if (i == 7) {
                            CancelAlarm_1();
                        }
                    }
                }
            }
        } else {
            // Any column 1 value other than 1 cancels slot 1.
            CancelAlarm_1();
        }
        // Slot 2 runs the same search on row 2 with its own helpers; each slot's block stands
        // alone, so one slot's outcome never changes another's.
        if (DOC_SQLITE_SET_ALARM(2, 1) == 1) {
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    if (getDaySet2(ngay)) {
                        if (minuteOfDay < getHourSet2()) {
                            setAlarm_2(DOC_SQLITE_SET_ALARM(2, 9), DOC_SQLITE_SET_ALARM(2, 10), 0);
                            break;
                        }
                    }
                } else {
                    int dem = ngay + i;
                    if (dem > 7) {
                        dem -= 7;
                    }
                    if (getDaySet2(dem)) {
                        setAlarm_2(DOC_SQLITE_SET_ALARM(2, 9), DOC_SQLITE_SET_ALARM(2, 10), i);
                        break;
                    } else {
                        if (i == 7) {
                            CancelAlarm_2();
                        }
                    }
                }
            }
        } else {
            CancelAlarm_2();
        }
        // Slot 3 repeats the search on row 3.
        if (DOC_SQLITE_SET_ALARM(3, 1) == 1) {
            for (int i = 0; i < 8; i++) {
                if (i == 0) {
                    if (getDaySet3(ngay)) {
                        if (minuteOfDay < getHourSet3()) {
                            setAlarm_3(DOC_SQLITE_SET_ALARM(3, 9), DOC_SQLITE_SET_ALARM(3, 10), 0);
                            break;
                        }
                    }
                } else {
                    int dem = ngay + i;
                    if (dem > 7) {
                        dem -= 7;
                    }
                    if (getDaySet3(dem)) {
                        setAlarm_3(DOC_SQLITE_SET_ALARM(3, 9), DOC_SQLITE_SET_ALARM(3, 10), i);
                        break;
                    } else {
                        if (i == 7) {
                            CancelAlarm_3();
                        }
                    }
                }
            }
        } else {
            CancelAlarm_3();
        }
    }

    /**
     * Slot 2's stored time in minutes since midnight, with column 9 as the hour and column 10 as
     * the minute: 6 and 30 give 390.
     */
    private int getHourSet2() {
        return DOC_SQLITE_SET_ALARM(2, 9) * 60 + DOC_SQLITE_SET_ALARM(2, 10);
    }

    /**
     * Slot 1's stored time, on the same minutes-since-midnight scale as minuteOfDay.
     */
    private int getHourSet1() {
        return DOC_SQLITE_SET_ALARM(1, 9) * 60 + DOC_SQLITE_SET_ALARM(1, 10);
    }

    /**
     * Slot 3's stored time, built the same way from row 3.
     */
    private int getHourSet3() {
        return DOC_SQLITE_SET_ALARM(3, 9) * 60 + DOC_SQLITE_SET_ALARM(3, 10);
    }

    /**
     * Maps a DAY_OF_WEEK value to row 3's day flag: columns 2 to 7 for Monday to Saturday and
     * column 8 for Sunday. Returns true only when that column holds 1; any other value, or a day
     * outside 1 to 7, gives false.
     */
    private boolean getDaySet3(int intDay) {
        switch (intDay) {
            case Calendar.SUNDAY:
                if (DOC_SQLITE_SET_ALARM(3, 8) == 1) {
                    return true;
                }
                break;
            case Calendar.MONDAY:
                if (DOC_SQLITE_SET_ALARM(3, 2) == 1) {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if (DOC_SQLITE_SET_ALARM(3, 3) == 1) {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (DOC_SQLITE_SET_ALARM(3, 4) == 1) {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if (DOC_SQLITE_SET_ALARM(3, 5) == 1) {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if (DOC_SQLITE_SET_ALARM(3, 6) == 1) {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if (DOC_SQLITE_SET_ALARM(3, 7) == 1) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Same mapping, read against row 2 for slot 2.
     */
    private boolean getDaySet2(int intDay) {
        switch (intDay) {
            case Calendar.SUNDAY:
                if (DOC_SQLITE_SET_ALARM(2, 8) == 1) {
                    return true;
                }
                break;
            case Calendar.MONDAY:
                if (DOC_SQLITE_SET_ALARM(2, 2) == 1) {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if (DOC_SQLITE_SET_ALARM(2, 3) == 1) {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (DOC_SQLITE_SET_ALARM(2, 4) == 1) {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if (DOC_SQLITE_SET_ALARM(2, 5) == 1) {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if (DOC_SQLITE_SET_ALARM(2, 6) == 1) {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if (DOC_SQLITE_SET_ALARM(2, 7) == 1) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Same mapping, read against row 1 for slot 1.
     */
    private boolean getDaySet1(int intDay) {
        switch (intDay) {
            case Calendar.SUNDAY:
                if (DOC_SQLITE_SET_ALARM(1, 8) == 1) {
                    return true;
                }
                break;
            case Calendar.MONDAY:
                if (DOC_SQLITE_SET_ALARM(1, 2) == 1) {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if (DOC_SQLITE_SET_ALARM(1, 3) == 1) {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (DOC_SQLITE_SET_ALARM(1, 4) == 1) {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if (DOC_SQLITE_SET_ALARM(1, 5) == 1) {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if (DOC_SQLITE_SET_ALARM(1, 6) == 1) {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if (DOC_SQLITE_SET_ALARM(1, 7) == 1) {
                    return true;
                }
                break;
        }
        return false;
    }
}
