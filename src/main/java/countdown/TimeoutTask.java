/*
 * A Runnable for RingtoneCountDownService whose kind picks one of two jobs: kind 0 stops the
 * service, and kind 1 starts the ringing through the service's ringer and vibrator. Both jobs work
 * on the fields of the service passed in.
 */
package countdown;

import android.net.Uri;

import com.cytatia.app.alarm.service.RingtoneCountDownService;

import app.ads.AlarmDatabase;
import app.ads.AlarmUtils;
import app.ads.RingtonePlayer2;
import app.ads.SavedState;

import controller.AlarmController;

/**
 * Kind 0 ends the countdown ringtone when its time limit is up. Kind 1 runs on a worker: it loads
 * the countdown's alarm row (type -1) and plays and vibrates as that row says, like AlarmService.
 */
public final class TimeoutTask implements Runnable {
    public final RingtoneCountDownService service;
    public final int kind;

    public TimeoutTask(RingtoneCountDownService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // The static flag is cleared before stopSelf, so other code no longer sees a countdown
            // ringing.
            RingtoneCountDownService.running = false;
            service.stopSelf();
            return;
        }
        AlarmDatabase database = AlarmDatabase.getInstance(service);
        SavedState alarm = database.getDefaultAlarm();
        // Closed as soon as the row is read, since the rest of the job needs only the SavedState.
        database.close();
        if (alarm == null) {
            // With no stored row, a default repeat alarm supplies the volume, ringtone and
            // vibration.
            alarm = AlarmUtils.createDefaultRepeatAlarm(service);
        }
        RingtonePlayer2 ringer = service.ringer;
        ringer.startPlayback(alarm.volume, alarm.increasingVolume);
        // The value "ringtone_random" means a playlist built from the "songs" uris in the alarm's
        // settings text; any other value is the uri of a single ringtone.
        if ("ringtone_random".equals(alarm.ringtoneUri)) {
            ringer.playPlaylist(new AlarmController(alarm.settingsJson).getRingtones());
        } else {
            ringer.playSingle(Uri.parse(alarm.ringtoneUri));
        }
        if (alarm.vibrate) {
            service.vibrator.vibrate();
        }
    }
}
