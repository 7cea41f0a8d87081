/*
 * Applies a choice from a StyleAlarmActivity popup menu to the alarm's settings, and the mode
 * names the setting: 0 for time_repeat_alarm, 1 for repeat_count, any other value for
 * length_alarm. Each branch maps the clicked item id to a number, writes it into alarmSettings,
 * serializes the settings back into alarmData.settingsJson and updates the matching label.
 * StyleAlarmClickListener creates these listeners with the mode for each of its menus.
 */
package app.alarm.events;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;

public final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final StyleAlarmActivity activity;

    public PopupMenuItemClickListener(StyleAlarmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int value;
        switch (mode) {
            case 0:
                int id = item.getItemId();
                if (id == R.id.item1) {
                    value = 1;
                } else if (id == R.id.item2) {
                    value = 2;
                } else if (id == R.id.item10) {
                    value = 10;
                } else if (id == R.id.item15) {
                    value = 15;
                } else if (id == R.id.item20) {
                    value = 20;
                } else {
                    // Any id not listed falls back to 5 minutes. The same holds for a menu item
                    // that is none of the five.
                    value = 5;
                }
                activity.timeRepeatText.setText(activity.minuteLabel(value));
                // After each put settingsJson is rebuilt from the settings, so alarmData carries the
                // new value. For example, item15 shows minuteLabel(15) and stores 15.
                activity.alarmSettings.putInt(value, "time_repeat_alarm");
                activity.alarmData.settingsJson = activity.alarmSettings.asString();
                break;
            case 1:
                id = item.getItemId();
                // An unmatched id leaves count at 0, which is still stored and shown.
                int count = 0;
                if (id == R.id.item2times) {
                    count = 2;
                } else if (id == R.id.item5times) {
                    count = 5;
                } else if (id == R.id.item10times) {
                    count = 10;
                }
                activity.alarmSettings.putInt(count, "repeat_count");
                activity.alarmData.settingsJson = activity.alarmSettings.asString();
                // showRepeatCount takes the raw count, while the minute branches format their
                // value through minuteLabel.
                activity.showRepeatCount(count);
                break;
            default:
                // This branch uses the same id-to-minutes table as mode 0, but writes to
                // length_alarm and lengthAlarmText. An unknown id again gives 5.
                id = item.getItemId();
                if (id == R.id.item1) {
                    value = 1;
                } else if (id == R.id.item2) {
                    value = 2;
                } else if (id == R.id.item10) {
                    value = 10;
                } else if (id == R.id.item15) {
                    value = 15;
                } else if (id == R.id.item20) {
                    value = 20;
                } else {
                    value = 5;
                }
                activity.lengthAlarmText.setText(activity.minuteLabel(value));
                activity.alarmSettings.putInt(value, "length_alarm");
                activity.alarmData.settingsJson = activity.alarmSettings.asString();
                break;
        }
        // Every mode reports the click as handled.
        return true;
    }
}
