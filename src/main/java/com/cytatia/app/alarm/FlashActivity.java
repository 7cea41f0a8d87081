/*
 * Toggles a quick alarm and closes without showing anything. If one is pending, it clears
 * time_set_alarm_fast and cancels alarm 4 and its notice. Otherwise it schedules one time_set_fast
 * milliseconds ahead and posts a notice with the alarm's time.
 */
package com.cytatia.app.alarm;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class FlashActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A positive stored timestamp means a quick alarm is pending, so this launch cancels it.
		if (AppPrefs.getInstance(this).getLong("time_set_alarm_fast",
				0L) > 0L) {
            AppPrefs.getInstance(this).putLong(
					"time_set_alarm_fast", 0L);
			AlarmScheduler.cancelAlarm(getApplicationContext(), 4);
			AlarmNotifier.cancel(this);
		} else {
			Calendar calendar = Calendar.getInstance();

			// Read before the calendar moves, so day1 is today and day2 is the alarm's day.
			int day1 = calendar.get(Calendar.DAY_OF_WEEK);
			long time = AppPrefs.getInstance(this).getLong("time_set_fast",
					1800000L);
			calendar.setTimeInMillis(System.currentTimeMillis() + time);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Quick alarm time is stored as an absolute timestamp plus one minute
            AppPrefs.getInstance(this).putLong(
					"time_set_alarm_fast", calendar.getTimeInMillis() + 60000L);
			AlarmScheduler.setFastAlarm(getApplicationContext(), (int) (time));

			int day2 = calendar.get(Calendar.DAY_OF_WEEK);

			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String state = "";
			if (!AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this))) {
				if (hours >= 12) {
					state = getResources().getString(R.string.p_m);
				} else {
					state = getResources().getString(R.string.a_m);
				}
				// 12-hour examples: 13:05 shows 01:05 with p_m, and 00:20 shows 12:20 with a_m.
				if (hours > 12) {

					hours -= 12;
				}
				if (hours == 0) {
					hours = 12;
				}
			}
			
			String text1 = "";
			if (day2 != day1) {
				text1 = AlarmNotifier.getDayName(this, day2) + " / ";
			}
			text1 += String.format("%02d:%02d", hours, minute);
			AlarmNotifier.show(this,  getString(R.string.turn_on) + " "
                    + getString(R.string.quick_alarm).toLowerCase()
					+ " ( " + text1 + " " + state + " )");

		}

		finish();
	}

}
