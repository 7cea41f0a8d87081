package com.cytatia.app.alarm;

import android.content.Context;
import android.content.Intent;

import unnamed.AlarmWorker;
import unnamed.AlarmUtil;
import unnamed.JobIntentServiceBase;

public class JobIntentServiceAlarm extends JobIntentServiceBase {
    /**
     * All work for this class is queued under job id 1000.
     */
    static void enqueue(Context context, Intent intent) {
        enqueueWork(context, JobIntentServiceAlarm.class, 1000, intent);
    }

    /**
     * Same steps as IntentServiceAlarm: run the worker, then refresh. The intent is ignored.
     */
    @Override
    public void onHandleWork(Intent intent) {
        AlarmWorker alarmPlay = new AlarmWorker(this);
        alarmPlay.run();
        AlarmUtil.refresh();
    }
}
