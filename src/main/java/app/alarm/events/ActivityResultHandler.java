/*
 * Receives the reply from a screen launched for an alarm. When the reply reports success and
 * carries an alarm, that alarm replaces the one being edited in SetAlarmActivity, and the ringtone
 * icon, style and ringtone title are refreshed from it. Any other reply leaves the screen
 * unchanged.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.ads.SavedState;
import app.alarm.listener.KeyBoardListener;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

import compat.AlarmExtras;

import java.util.Objects;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements KeyBoardListener, ActivityResultCallback {
    public final SetAlarmActivity activity;

    public ActivityResultHandler(SetAlarmActivity setAlarmActivity) {
        this.activity = setAlarmActivity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult resultData = (ActivityResult) result;
        if (resultData.getResultCode() == Activity.RESULT_OK) {
            Intent data = resultData.getData();
            if (data != null) {
                SavedState alarm;
                // From API 34 the extra is read through AlarmExtras, and older releases use the
                // untyped getParcelableExtra. Both read the key_alarm_data extra, which is the
                // same key SetAlarmClickListener sends out.
                if (Build.VERSION.SDK_INT >= 34) {
                    alarm = (SavedState) AlarmExtras.getAlarmData(data);
                } else {
                    alarm = (SavedState) data.getParcelableExtra("key_alarm_data");
                }
                if (alarm != null) {
                    SetAlarmActivity setAlarmActivity = this.activity;
                    setAlarmActivity.alarm = alarm;
                    // A ringtone URI equal to the marker ringtone_random selects the random icon.
                    // Objects.equals keeps a null URI from throwing, and a null URI gets the plain
                    // icon.
                    boolean random = Objects.equals(alarm.ringtoneUri, "ringtone_random");
                    setAlarmActivity.ringtoneIcon.setImageResource(random ? R.drawable.ic_ringtone_random : R.drawable.ic_ringtone);
                    setAlarmActivity.updateStyle(setAlarmActivity.alarm.style);
                    String ringtoneName = setAlarmActivity.alarm.ringtoneTitle;
                    setAlarmActivity.ringtoneText.setText(ringtoneName);
                }
            }
        }
    }
}
