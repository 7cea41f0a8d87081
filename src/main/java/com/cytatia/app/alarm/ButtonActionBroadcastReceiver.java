/*
 * Reacts only to the alarm button action broadcast. Action type 2 cancels the stored alarm by id
 * on a background thread (cancel mode 0), and type 3 stops the ringing controller and starts the
 * ringtone countdown service with 12. Any other action or type is ignored.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.AlarmStoreHelper;

import com.cytatia.app.alarm.service.RingtoneCountDownService;

import app.ads.AlarmCancelTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import controller.AlarmController;

public class ButtonActionBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "com.cytatia.app.alarm.ACTION_BUTTON_ALARM".equals(intent.getAction())) { // nhấn vào button

            int actionType = intent.getIntExtra("key_action", 0);
            if (actionType == 2) {
                // The id defaults to -1 when the extra is missing and is passed to the cancel task
                // unchanged.
                long idAlarm = intent.getLongExtra("key_id_alarm", -1);

                AlarmStoreHelper holder = new AlarmStoreHelper(2, context);
                ExecutorService service = Executors.newCachedThreadPool();
                service.execute(new AlarmCancelTask(holder, idAlarm, 0));
                service.shutdown();
            } else if (actionType == 3) {
                AlarmController.getInstance().stop();
                RingtoneCountDownService.startCountDown(12, context);
            }
        }
    }
}
