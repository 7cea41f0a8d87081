/*
 * Restarts the alarm music service on each broadcast and reads the screen type from column 2 of
 * the TableAlarm row whose ID is 36. Only type 0 reopens MainBaoThuc.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class RepeatAlarmService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, AlarmServiceMusic.class);

		// From Android O onward, a service started from the background must be started as a
		// foreground service.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(i);
		}else{
			context.startService(i);
		}


		SQLiteDatabase db = SQLite.initDatabase(context, "SQLiteAlarm.sqlite");
		// The row with ID 36 is expected to exist, because getInt on the next lines reads whatever
		// row moveToFirst selects.
		Cursor cr = db.rawQuery("SELECT * FROM TableAlarm WHERE ID = ?", new String[] {"36"});
		cr.moveToFirst();
		
        int type = cr.getInt(2);
        cr.close();
        // only the plain alarm screen is reopened on repeat
        switch(type){
            case 0:
                Intent intent1 = new Intent(context, MainBaoThuc.class);
                // NEW_TASK is required when starting an activity from a receiver's context;
                // SINGLE_TOP reuses the screen if it is already on top.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent1);
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
	}

}
