/*
 * On click, opens a popup of three date orders anchored at the end of the clicked view. Each
 * item's title shows the three numbers arranged in that item's order. The popup gets a
 * DateFormatMenuListener holding the same numbers, which saves the choice and updates the shown
 * date.
 */
package app.alarm.events;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import text.TextBuilder;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SettingActivity;

public final class DateFormatMenuOpener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    SettingActivity settingActivity = this.activity;
    PopupMenu popupMenu = new PopupMenu(settingActivity, view, Gravity.END);
    popupMenu.getMenuInflater().inflate(R.menu.popup_menu_day_month_year, popupMenu.getMenu());
    Menu menu = popupMenu.getMenu();
    // Titles are set here by position, but the listener matches item ids. Items 0, 1 and 2 must
    // therefore be the dd_mm_yyyy, yyyy_mm_dd and mm_dd_yyyy entries, or a title will not match
    // the text shown after it is picked.
    MenuItem item = menu.getItem(0);
    StringBuilder builder = TextBuilder.concat("\u200e", first, "/", second, "/");
    item.setTitle(builder.append(third).toString());
    MenuItem item2 = menu.getItem(1);
    item2.setTitle(TextBuilder.concat("\u200e", third, "/", second, "/").append(first).toString());
    menu.getItem(2).setTitle(TextBuilder.concat("\u200e", second, "/", first, "/").append(third).toString());
    popupMenu.setOnMenuItemClickListener(
        new DateFormatMenuListener(settingActivity, first, second, third));
    popupMenu.show();
  }

  public final SettingActivity activity;
  public final int first;
  public final int second;
  public final int third;

  public DateFormatMenuOpener(
      SettingActivity settingActivity, int first, int second, int third) {
    this.activity = settingActivity;
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
