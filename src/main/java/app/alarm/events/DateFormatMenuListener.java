/*
 * Handles a choice in the date-format popup. It saves "en", "ko" or "usa" under the preference
 * "format_ngay_thang_nam" and rewrites the settings screen's date text with the three stored
 * numbers in the chosen order. Each date starts with a left-to-right mark (U+200E), which keeps
 * the slash-separated parts in order in right-to-left layouts.
 */
package app.alarm.events;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.alarm.prefs.AlarmHelper;
import text.TextBuilder;

import com.applovin.shadow.okio.a_2;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SettingActivity;

public final class DateFormatMenuListener
    implements PopupMenu.OnMenuItemClickListener {

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    SettingActivity settingActivity = this.activity;
    int itemId = menuItem.getItemId();
    if (itemId == R.id.dd_mm_yyyy) {
      AlarmHelper.getInstance(settingActivity).saveString("format_ngay_thang_nam", "en");
      settingActivity.dateTextView.setText(
          a_2.p(new StringBuilder("\u200e").append(first), "/", second, "/", third));
    } else if (itemId == R.id.yyyy_mm_dd) {
      AlarmHelper.getInstance(settingActivity).saveString("format_ngay_thang_nam", "ko");
      settingActivity.dateTextView.setText(
          a_2.p(new StringBuilder("\u200e").append(third), "/", second, "/", first));
    } else if (itemId == R.id.mm_dd_yyyy) {
      // With first=5, second=3 and third=2024, this branch passes 3, 5 and 2024 in that order,
      // which matches the title the menu opener gives this item.
      String date = TextBuilder.concat("\u200e", second, "/", first, "/").append(third).toString();
      AlarmHelper.getInstance(settingActivity).saveString("format_ngay_thang_nam", "usa");
      settingActivity.dateTextView.setText(date);
    }
    // The change flag is set even when the item matches none of the three ids. Returning true
    // marks the click as handled.
    settingActivity.settingChanged = true;
    return true;
  }

  public final SettingActivity activity;
  public final int first;
  public final int second;
  public final int third;

  public DateFormatMenuListener(
      SettingActivity settingActivity, int first, int second, int third) {
    this.activity = settingActivity;
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
