package app.ads;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.UserManager;

import com.cytatia.app.alarm.service.AlarmService;

import app.alarm.prefs.AlarmHelper;
import controller.AlarmController;

import java.util.Objects;

/**
 * A runnable that loads an alarm from the database and hands it to the requesting component.
 *
 * <p>It serves dual roles depending on the task type:</p>
 * <ul>
 *     <li><b>Service Mode:</b> Loads the alarm for the {@link AlarmService} and starts ringing.</li>
 *     <li><b>Scheduler Mode:</b> Loads the alarm for the {@link AlarmHelper} to schedule it.</li>
 * </ul>
 */
public final class AlarmLoadTask implements Runnable {

    /**
     * 0 selects scheduler mode and any other value service mode; callback must match the mode or
     * the cast throws.
     */
    public final int taskType;
    public final Object callback;
    public final long alarmId;

    /**
     * Constructs the task.
     *
     * @param callback   the requesting component (either {@link AlarmService} or {@link AlarmHelper})
     * @param alarmId    target database identifier to load
     * @param taskType   defines the execution mode (0 = scheduler, otherwise service)
     */
    public AlarmLoadTask(Object callback, long alarmId, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
        this.alarmId = alarmId;
    }

    @Override
    public void run() {
        switch (taskType) {
            // MODE 0: scheduler requesting alarm data to register it
            case 0:
                AlarmHelper scheduler = (AlarmHelper) callback;
                AlarmDatabase db = AlarmDatabase.getInstance((Context) scheduler.primary);
                SavedState item = db.getAlarm(alarmId);
                // Closed right after the single read.
                db.close();

                // Schedule the alarm only if it exists
                if (item != null) {
                    scheduler.scheduleAlarm(item, false);
                }
                break;

            // MODE 1: Service loading the alarm and starting playback
            default:
                AlarmService service = (AlarmService) callback;


                AlarmDatabase database = AlarmDatabase.getInstance(service);
                service.alarm = database.getAlarm(alarmId);
                database.close();

                // If the triggered alarm ID doesn't match anything saved, fallback to defaults
                if (service.alarm == null) {
                    service.alarm = AlarmUtils.createDefaultAlarm(0, service);
                }

                // Backup current alarm
                AlarmService.currentAlarm = service.alarm.copy();

                service.alarmSettings = new AlarmController(service.alarm.settingsJson);

                // One player per service, reused across runs.
                if (service.ringer == null) {
                    service.ringer = new RingtonePlayer2(service, service);
                }
                RingtonePlayer2 ringer = service.ringer;
                // Errors are reported only while the user is unlocked
                boolean unlocked = ringer.verbose = ((UserManager) service.getSystemService(Context.USER_SERVICE)).isUserUnlocked();

                String uri;
                uri = service.alarm.ringtoneUri;

                // Set the stream volume, fading in if enabled
                ringer.startPlayback(service.alarm.volume, service.alarm.increasingVolume);

                // Begin playing the ringtone playlist or specific track
                if (Objects.equals(uri, "ringtone_random")) {
                    // Before unlock, the playlist is skipped and only the default ringtone plays.
                    if (unlocked) {
                        ringer.playPlaylist(service.alarmSettings.getRingtones());
                    } else {
                        ringer.playSingle(AlarmUtils.getDefaultRingtoneUri(service));
                    }
                } else {
                    ringer.playSingle(Uri.parse(uri));
                }

                // Start vibrating if enabled
                if (service.alarm.vibrate) {
                    service.vibrator.vibrate();
                }

                // Style 0 uses the configured alarm length, others a fixed 10
                if (service.alarm.style == 0) {
                    service.scheduleSnooze(service.alarmSettings.getInt("length_alarm", 5));
                } else {
                    service.scheduleSnooze(10L);
                }

                NotificationManager notificationManager = (NotificationManager) service.notificationHelper.secondary;
                if (notificationManager != null) {
                    // Notification 13 is cancelled once the alarm starts ringing.
                    notificationManager.cancel(13);
                }
                break;
        }
    }
}
