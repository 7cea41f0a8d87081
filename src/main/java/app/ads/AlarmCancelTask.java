/*
 * Runnable that reloads an alarm by id from AlarmDatabase, hands it to the holder's settleAlarm
 * and closes the database afterwards. Mode 0 first cancels the repeating START_ALARM broadcast
 * with request code 2 and dismisses notification 13. These are the same steps as
 * AlarmUtils.cancelRepeatAlarm, without its stored-id check. In mode 0 it settles the alarm only
 * for a non-negative id. Any other mode settles it whatever the id. The mode is fixed at
 * construction, so this one class serves both jobs.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cytatia.app.alarm.AlarmBroadcastReceiver;

public final class AlarmCancelTask implements Runnable {

    public final long alarmId;
    public final androidx.emoji2.text.AlarmStoreHelper holder;
    public final int mode;

    public AlarmCancelTask(androidx.emoji2.text.AlarmStoreHelper holder, long alarmId, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.alarmId = alarmId;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                androidx.emoji2.text.AlarmStoreHelper lo = this.holder;
                Context appCtx = lo.context.getApplicationContext();
                AlarmManager alarmManager = (AlarmManager) appCtx.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(appCtx, AlarmBroadcastReceiver.class);
                intent.setAction("com.cytatia.app.alarm.START_ALARM");
                intent.putExtra("key_one_time_alarm", false);
                intent.putExtra("key_count_repeat", 0);
                intent.putExtra("key_set_time_millis", 0L);
                // AlarmManager.cancel matches on the action, the receiver class and request code 2
                // through Intent.filterEquals. The extras play no part in deciding which pending
                // broadcast is removed.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(appCtx, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) lo.context.getSystemService(Context
                        .NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(13);
                }

                // A negative id skips the database entirely, so mode 0 can be used just to stop
                // the repeating alarm.
                if (alarmId >= 0) {
                    Context ctx = lo.context;
                    AlarmDatabase alarmDatabase = AlarmDatabase.getInstance(ctx);
                    lo.settleAlarm(alarmDatabase, alarmDatabase.getAlarm(alarmId));
                    alarmDatabase.close();
                }
                break;
            }
            default:
                androidx.emoji2.text.AlarmStoreHelper h = this.holder;
                AlarmDatabase db = AlarmDatabase.getInstance(h.context);
                h.settleAlarm(db, db.getAlarm(this.alarmId));
                db.close();
        }

    }
}
