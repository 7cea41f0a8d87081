/*
 * One listener class serves two screens, and target and data are cast to different types per mode.
 * The constructor arguments must therefore match the mode, or the casts throw ClassCastException.
 * Mode 0 resets the one_changed_themes flag before launching the themes screen. Other modes flip
 * the checkbox and, through the listener's dispatcher, fill or empty the song adapter's
 * checkedUris, then refresh the list and its count text.
 */
package app.alarm.events;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.alarm.list.RingtoneAdapter;
import app.alarm.list.RingtoneItem;
import app.alarm.listener.CheckedChangeListener;
import app.alarm.model.TaskDispatcher;
import app.alarm.prefs.AlarmHelper;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.RingtoneSongListActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;
import com.cytatia.app.alarm.view.CheckBoxView;

/**
 * Mode 0: removes the clicked view from its layout and opens the themes screen.
 * target = HomeActivity
 * data   = ConstraintLayout
 *
 * Other modes: toggles a select-all checkbox and checks or clears every ringtone.
 * target = CheckBoxView
 * data   = CheckedChangeListener
 */
public final class ThemeCheckBoxClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object data;

    public ThemeCheckBoxClickListener(KeyEvent.Callback target, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                HomeActivity activity = (HomeActivity) target;
                ConstraintLayout layout = (ConstraintLayout) data;
                // The clicked view itself is removed, then one_changed_themes is saved as false
                // before the launch.
                layout.removeView(view);
                AlarmHelper.getInstance(activity).saveBoolean("one_changed_themes", false);
                Intent intent = new Intent(activity, ThemesActivity.class);
                activity.activityLauncher.launch(intent);
                break;
            default:
                CheckBoxView checkBox = (CheckBoxView) target;
                CheckedChangeListener listener = (CheckedChangeListener) data;
                // The field is flipped and the new value is passed to setChecked in one step.
                checkBox.setChecked(checkBox.checked = !checkBox.checked);
                // With a null listener only the checkbox changes, and the ringtone list is left as
                // is.
                if (listener != null) {
                    boolean isChecked = checkBox.checked;
                    // The listener must be a TaskDispatcher whose target is a
                    // RingtoneSongListActivity, or the casts throw.
                    RingtoneSongListActivity activity2 = (RingtoneSongListActivity) ((TaskDispatcher) listener).target;
                    if (isChecked) {
                        RingtoneAdapter songAdapter = activity2.songAdapter;
                        // Checking adds the uri of each item in ringtones, and every item must be
                        // a RingtoneItem.
                        for (Object songItem : songAdapter.ringtones) {
                            songAdapter.checkedUris.add(((RingtoneItem) songItem).uri);
                        }
                    } else {
                        activity2.songAdapter.checkedUris.clear();
                    }
                    // Both branches refresh the whole list and the count text, so rows and counter
                    // match checkedUris.
                    activity2.songAdapter.notifyDataSetChanged();
                    activity2.updateCountText();
                }
                break;
        }
    }
}
