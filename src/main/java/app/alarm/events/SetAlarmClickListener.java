/*
 * Handles the buttons of SetAlarmActivity, with mode naming the button. The buttons clear the
 * note, open the ringtone and style screens, toggle vibration and increasing volume, save, delete,
 * go back, and force AM or PM. Most write straight into the activity's alarm. The ringtone and
 * style screens get a snapshot and reply through resultLauncher. Delete runs AlarmPersistTask on a
 * worker pool.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.ads.SavedState;

import com.google.android.gms.internal.ads.Api26Helper;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.RingtoneActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SetAlarmClickListener implements View.OnClickListener {
    public final SetAlarmActivity activity;
    public final int mode;

    public SetAlarmClickListener(SetAlarmActivity setAlarmActivity, int mode) {
        this.mode = mode;
        this.activity = setAlarmActivity;
    }

    @Override
    public final void onClick(View view) {
        SetAlarmActivity setAlarmActivity = this.activity;
        switch (mode) {
            case 0:
                // Clearing produces the same state that SearchTextWatcher sets for an empty field:
                // a null reminder and a hidden clear button.
                setAlarmActivity.clearNoteButton.setVisibility(View.INVISIBLE);
                setAlarmActivity.noteInput.setText(null);
                setAlarmActivity.alarm.reminder = null;
                return;
            case 1: {
                Intent intent = new Intent(setAlarmActivity, RingtoneActivity.class);
                // The ringtone screen receives a snapshot built by saveAlarmData under
                // key_alarm_data, the same key ActivityResultHandler reads an alarm back from.
                intent.putExtra("key_alarm_data", setAlarmActivity.saveAlarmData());
                setAlarmActivity.resultLauncher.launch(intent);
                return;
            }
            case 2: {
                SavedState alarm = setAlarmActivity.alarm;
                boolean vibrate = alarm.vibrate;
                // vibrate holds the old value. Turning vibration on shows the vibrate icon and
                // gives a 200 ms buzz; turning it off shows the disabled icon with no buzz.
                boolean enabled = alarm.vibrate = !vibrate;
                setAlarmActivity.vibrateSwitch.setChecked(enabled);
                if (!vibrate) {
                    setAlarmActivity.vibrateIcon.setImageResource(R.drawable.ic_vibrate);
                } else {
                    setAlarmActivity.vibrateIcon.setImageResource(R.drawable.ic_vibrate_disable);
                }
                // Short feedback buzz when vibration has just been turned on
                if (!vibrate) {
                    Vibrator vibrator = (Vibrator) setAlarmActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // API 26 and later take a one-shot effect, and older releases use the
                        // plain duration call.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(Api26Helper.oneShotVibration(200));
                        } else {
                            vibrator.vibrate(200);
                        }
                    }
                }
                return;
            }
            case 3: {
                boolean enabled = !setAlarmActivity.alarm.increasingVolume;
                setAlarmActivity.increasingSwitch.setChecked(enabled);
                setAlarmActivity.alarm.increasingVolume = enabled;
                return;
            }
            case 4:
                setAlarmActivity.saveAlarm();
                return;
            case 5: {
                SavedState alarm = setAlarmActivity.alarm;
                // isDeleting stops a second tap from starting another delete. An alarm with id -1
                // was never stored, so the screen just closes with RESULT_CANCELED. A stored alarm
                // shows the progress bar while AlarmPersistTask removes it off the UI thread.
                if (!setAlarmActivity.isDeleting) {
                    setAlarmActivity.isDeleting = true;
                    if (alarm.id == -1L) {
                        setAlarmActivity.setResult(Activity.RESULT_CANCELED);
                        setAlarmActivity.finish();
                    } else {
                        setAlarmActivity.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                        ExecutorService service = Executors.newCachedThreadPool();
                        service.execute(new AlarmPersistTask(setAlarmActivity, alarm, 0));
                        service.shutdown();
                    }
                }
                return;
            }
            case 6:
                setAlarmActivity.onBackClicked();
                return;
            case 7: {
                // Move the hour into the AM range
                setAlarmActivity.isAm = true;
                SavedState alarm = setAlarmActivity.alarm;
                int hour = alarm.hour;
                // For example, hour 15 becomes 3 and hour 12 (noon) becomes 0, while hours already
                // below 12 are kept.
                alarm.hour = hour >= 12 ? hour - 12 : hour;
                setAlarmActivity.updateAmPm(true);
                setAlarmActivity.updateNextAlarmText();
                return;
            }
            case 8: {
                // Move the hour into the PM range
                setAlarmActivity.isAm = false;
                SavedState alarm = setAlarmActivity.alarm;
                int hour = alarm.hour;
                // For example, hour 3 becomes 15 and hour 0 becomes 12, while hours of 12 or more
                // are kept.
                alarm.hour = hour < 12 ? hour + 12 : hour;
                setAlarmActivity.updateAmPm(false);
                setAlarmActivity.updateNextAlarmText();
                return;
            }
            default: {
                // Any mode above 8 opens the style screen with a saveAlarmData snapshot, in the
                // same way as the ringtone screen.
                Intent intent = new Intent(setAlarmActivity, StyleAlarmActivity.class);
                intent.putExtra("key_alarm_data", setAlarmActivity.saveAlarmData());
                setAlarmActivity.resultLauncher.launch(intent);
                return;
            }
        }
    }
}
