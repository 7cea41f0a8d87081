package com.cytatia.app.alarm;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AlarmWorker;
import unnamed.AlarmUtil;

public class IntentServiceAlarm extends IntentService {
    public IntentServiceAlarm() {
        super("IntentServiceAlarm");
    }

    /**
     * Runs on the service's worker thread and ignores the intent. refresh runs only after the
     * worker returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        AlarmWorker alarmPlay = new AlarmWorker(this);
        alarmPlay.run();
        AlarmUtil.refresh();
    }
}
