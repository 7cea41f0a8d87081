/*
 * Handles seek bars on two screens, chosen by mode. Modes 0 and 1 drive the math and game level
 * bars of StyleAlarmActivity. Their label follows the bar while it moves, but the level is written
 * into alarmSettings, and re-serialized into alarmData.settingsJson, only when the touch ends. Any
 * other mode is the volume bar of SetAlarmActivity: it swaps the mute icon while sliding and
 * stores the volume on release.
 */
package app.alarm.events;

import android.widget.SeekBar;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;

import java.util.Locale;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ThemedActivity owner;
    public final int mode;

    public SeekBarListener(ThemedActivity themedActivity, int mode) {
        this.mode = mode;
        this.owner = themedActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ThemedActivity themedActivity = this.owner;
        switch (mode) {
            case 0:
                ((StyleAlarmActivity) themedActivity).showMathLevel(progress);
                return;
            case 1:
                StyleAlarmActivity styleAlarmActivity = (StyleAlarmActivity) themedActivity;
                // The game label shows twice the stored level. For example, progress 0 is saved as
                // 1 and shown as 2, and progress 4 is saved as 5 and shown as 10.
                styleAlarmActivity.gameLevelText.setText(String.format(Locale.getDefault(), "%01d", Integer.valueOf((progress + 1) * 2)));
                return;
            default:
                // Only a progress of exactly 0 shows the mute icon; the int progress is compared
                // as a float.
                if (progress == 0.0f) {
                    ((SetAlarmActivity) themedActivity).volumeIcon.setImageResource(R.drawable.ic_volume_mute);
                    return;
                } else {
                    ((SetAlarmActivity) themedActivity).volumeIcon.setImageResource(R.drawable.ic_volume);
                    return;
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ThemedActivity themedActivity = this.owner;
        switch (mode) {
            case 0:
                StyleAlarmActivity styleAlarmActivity = (StyleAlarmActivity) themedActivity;
                // settingsJson is rebuilt after each put, so the alarm data carries the new level.
                // The math level is stored as the raw progress, while the game level is stored as
                // progress + 1.
                styleAlarmActivity.alarmSettings.putInt(seekBar.getProgress(), "lever_math");
                styleAlarmActivity.alarmData.settingsJson = styleAlarmActivity.alarmSettings.asString();
                return;
            case 1:
                StyleAlarmActivity styleAlarmActivity2 = (StyleAlarmActivity) themedActivity;
                styleAlarmActivity2.alarmSettings.putInt(seekBar.getProgress() + 1, "lever_game");
                styleAlarmActivity2.alarmData.settingsJson = styleAlarmActivity2.alarmSettings.asString();
                return;
            default:
                // The volume is progress / 100, e.g. 75 gives 0.75. It stays within 0..1
                // only while the bar's maximum is 100.
                float volume = seekBar.getProgress() / 100.0f;
                SetAlarmActivity setAlarmActivity = (SetAlarmActivity) themedActivity;
                setAlarmActivity.alarm.volume = volume;
                return;
        }
    }

    private final void onBarMoved(SeekBar seekBar) {
    }

    private final void onBarPressed(SeekBar seekBar) {
    }

    private final void onBarReleased(SeekBar seekBar) {
    }
}
