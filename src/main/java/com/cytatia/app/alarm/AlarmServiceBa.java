package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class AlarmServiceBa extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// SetAlarm runs first, so the default return below never skips setting the next alarm.
		SetAlarm as = new SetAlarm(context);
		as.saveAlarm();		
		
		Intent i = new Intent(context, AlarmServiceMusic.class);
		
		// From API 26 a receiver must use startForegroundService; the service then has to call
		// startForeground within a few seconds.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(i);
		}else{
			context.startService(i);
		}
				
		
        SQLiteDatabase db = SQLite.initDatabase(context, "SQLiteAlarm.sqlite");		
		
		Cursor cr = db.rawQuery("SELECT * FROM TableAlarm WHERE ID = ?", new String[] {"36"});
		cr.moveToFirst();
		
		// column 2 of row 36 selects which alarm screen is opened
		int text = cr.getInt(2);
		db.close();
		cr.close();
		
			Intent intent1;
			switch (text){
				case 0:
					intent1 = new Intent(context, MainBaoThuc.class);
					break;
				case 1:
					intent1 = new Intent(context, MainLamToan.class);
					break;
				case 2:
					intent1 = new Intent(context, MainGame.class);
					break;
				// Any other stored value opens no screen, though music is already started.
				default: return;
			}
		    // The alarm screen reads which alarm rang from "keyExtra".
		    intent1.putExtra("keyExtra", "s3");
		    // NEW_TASK is required when starting an activity from a receiver context.
		    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent1);
	}

}
