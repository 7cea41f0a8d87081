/*
 * Receives the alarm broadcast and starts AlarmServiceMusic through startWakefulService, which
 * holds a wake lock while the service starts, passing on the broadcast's keyExtra, or s0 when
 * there is no intent.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class AlarmServiceMot extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		AdsHolder.acquire(context);
		String key = intent != null ? intent.getStringExtra("keyExtra") : "s0";

		// Hand the alarm key over to the ringtone service.
		Intent serviceIntent = new Intent(context, AlarmServiceMusic.class);
		serviceIntent.putExtra("keyExtra", key);
		WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);

	}

}
