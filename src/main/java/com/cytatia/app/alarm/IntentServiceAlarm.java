package com.cytatia.app.alarm;

import android.app.IntentService;
import android.content.Intent;

public class IntentServiceAlarm extends IntentService {
    public IntentServiceAlarm() {
        super("IntentServiceAlarm");
    }

    /**
     * Runs on the service's worker thread and ignores the intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        SetAlarm alarmPlay = new SetAlarm(this);
        alarmPlay.saveAlarm();
    }
}
