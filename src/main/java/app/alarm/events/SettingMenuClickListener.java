/*
 * Handles two settings popups, chosen by kind. Kind 0 maps the wind unit item to 1, 2 or 3, shows
 * its label and saves the number under "don_vi_wind". Any other kind maps the first-day-of-week
 * item to a number, saves it under "ngay_dau_tuan" and shows the weekday name the activity gives
 * for it. Both branches mark the settings as changed and report the click as handled.
 */
package app.alarm.events;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SettingActivity;

public final class SettingMenuClickListener
    implements PopupMenu.OnMenuItemClickListener {

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    int kind = this.kind;
    int value = 0;
    SettingActivity settingActivity;
    switch (kind) {
      case 0: {
        settingActivity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.km_h) {
          value = 1;
        } else if (itemId == R.id.m_s) {
          value = 2;
        } else if (itemId == R.id.mph) {
          value = 3;
        }
        // An unknown item leaves value at 0, and 0 is still saved, while the label falls back to
        // Km/h. The stored number and the shown text then differ.
        String unitLabel = "Km/h";
        if (value == 2) {
          unitLabel = "M/s";
        } else if (value == 3) {
          unitLabel = "mph";
        }
        settingActivity.windUnitText.setText(unitLabel);
        AlarmHelper.getInstance(settingActivity).saveInt(value, "don_vi_wind");
        settingActivity.settingChanged = true;
        return true;
      }
      default: {
        settingActivity = this.activity;
        int itemId = menuItem.getItemId();
        // The mapping is Monday 1, Sunday 2, Friday 3 and Saturday 4. Any other item gives 0,
        // which is saved and passed to getWeekDayName like the others.
        if (itemId == R.id.popUpMenuMonday) {
          value = 1;
        } else if (itemId == R.id.popUpMenuSunday) {
          value = 2;
        } else if (itemId != R.id.popUpMenuFriday) {
          if (itemId == R.id.popUpMenuSaturday) {
            value = 4;
          } else {
            value = 0;
          }
        } else {
          value = 3;
        }
        AlarmHelper.getInstance(settingActivity).saveInt(value, "ngay_dau_tuan");
        settingActivity.firstDayText.setText(settingActivity.getWeekDayName(value));
        settingActivity.settingChanged = true;
        return true;
      }
    }
  }

  public final int kind;
  public final SettingActivity activity;

  public SettingMenuClickListener(SettingActivity settingActivity, int kind) {
    this.kind = kind;
    this.activity = settingActivity;
  }
}
