/*
 * When a ring ends, decides whether the service schedules another ring or stops itself.
 */
package tasks;

import com.cytatia.app.alarm.service.AlarmService;

/**
 * Kind 3: the alarm has rung for its length. It rings again after the snooze interval until it has
 * been repeated "repeat_count" times (settings of StyleAlarmActivity), then it stops.
 */
public final class SnoozeTask implements Runnable {
    public final AlarmService service;
    public final int kind;

    public SnoozeTask(AlarmService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Cleared first, so the service no longer holds this task once it has run.
        service.snoozeTask = null;
        // With the default of 5, a repeatCount of 0 to 4 schedules another ring and a repeatCount
        // of 5 stops; the interval also defaults to 5.
        if (service.repeatCount < service.alarmSettings.getInt("repeat_count", 5)) {
            service.scheduleRepeat(service.alarmSettings.getInt("time_repeat_alarm", 5));
        } else {
            AlarmService.running = false;
            service.stopSelf();
        }
    }
}
