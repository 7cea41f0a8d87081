/*
 * Click handler for StyleAlarmActivity's controls, with behaviour picked by mode. Mode 0 returns
 * alarmData as the RESULT_OK result and closes. Modes 1 and 8 and any other unlisted value open
 * the game, alarm or math screen in review with the current alarm. Modes 2 to 4 select a style,
 * and modes 5 to 7 open popup menus whose choices PopupMenuItemClickListener applies.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.AlarmActivity;
import com.cytatia.app.alarm.activity.GameActivity;
import com.cytatia.app.alarm.activity.MathActivity;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;

public final class StyleAlarmClickListener implements View.OnClickListener {
    public final int mode;
    public final StyleAlarmActivity activity;

    public StyleAlarmClickListener(StyleAlarmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The caller receives the edited alarm under key_alarm_data. Settings changed
                // through the popup menus are already serialized into alarmData.settingsJson.
                var intent = new Intent();
                intent.putExtra("key_alarm_data", activity.alarmData);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1:
                intent = new Intent(activity, GameActivity.class);
                // key_review_alarm is set to true together with the alarm, as in the other review
                // launches. startActivity is used, so nothing comes back to this screen.
                intent.putExtra("key_review_alarm", true);
                intent.putExtra("key_alarm_data", activity.alarmData);
                activity.startActivity(intent);
                break;
            case 2:
                // Modes 2 to 4 store the style index in style and pass the same index to
                // selectStyle, so the two must stay equal. alarmData must be non-null here.
                activity.alarmData.style = 0;
                activity.selectStyle(0);
                break;
            case 3:
                activity.alarmData.style = 1;
                activity.selectStyle(1);
                break;
            case 4:
                activity.alarmData.style = 2;
                activity.selectStyle(2);
                break;
            case 5:
                // Gravity.END aligns the menu with the end edge of the clicked view.
                PopupMenu popupMenu = new PopupMenu(activity, view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_repeat, popupMenu.getMenu());
                // This repeat menu goes to listener mode 1, which stores repeat_count.
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(activity, 1));
                popupMenu.show();
                break;

            case 6:
                popupMenu = new PopupMenu(activity, view, Gravity.END);
                // Modes 6 and 7 inflate the same menu and differ only in the listener mode. Mode 2
                // writes length_alarm, and mode 0 writes time_repeat_alarm.
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_lenght, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(activity, 2));
                popupMenu.show();
                break;
            case 7:
                popupMenu = new PopupMenu(activity, view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_lenght, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(activity, 0));
                popupMenu.show();
                break;
            case 8:
                // Opens the alarm screen with the same review extras as the game preview.
                intent = new Intent(activity, AlarmActivity.class);
                intent.putExtra("key_review_alarm", true);
                intent.putExtra("key_alarm_data", activity.alarmData);
                activity.startActivity(intent);
                break;

            default:
                // Any mode not listed, negative values included, falls through to the math
                // preview.
                intent = new Intent(activity, MathActivity.class);
                intent.putExtra("key_review_alarm", true);
                intent.putExtra("key_alarm_data", activity.alarmData);
                activity.startActivity(intent);
                break;
        }
    }
}
