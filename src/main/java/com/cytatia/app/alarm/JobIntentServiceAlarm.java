package com.cytatia.app.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class JobIntentServiceAlarm extends JobIntentService {
    /**
     * All work for this class is queued under job id 1000.
     */
    static void enqueue(Context context, Intent intent) {
        enqueueWork(context, JobIntentServiceAlarm.class, 1000, intent);
    }

    /**
     * Same step as IntentServiceAlarm: run the worker. The intent is ignored.
     */
    @Override
    public void onHandleWork(Intent intent) {
        SetAlarm alarmPlay = new SetAlarm(this);
        alarmPlay.saveAlarm();
    }
}
