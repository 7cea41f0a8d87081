/*
 * Check listener for SettingActivity. Mode 0 stores doc_dof as true and any other mode stores it
 * as false. In both cases the activity refreshes its weather views through onCompleted and marks
 * settingChanged.
 */
package app.alarm.events;

import android.widget.CompoundButton;

import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.SettingActivity;

public final class DofToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SettingActivity activity;

    public DofToggleListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isC) {
        SettingActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Only a change to checked writes anything, so unchecking the button leaves the
                // stored value as it is.
                if (isC) {
                    AlarmHelper.getInstance(activity).saveBoolean("doc_dof", true);
                    activity.onCompleted();
                    activity.settingChanged = true;
                }
                break;
            }
            default: {
                if (isC) {
                    AlarmHelper.getInstance(activity).saveBoolean("doc_dof", false);
                    activity.onCompleted();
                    activity.settingChanged = true;
                }
                break;
            }
        }
    }
}
