/*
 * Routes a click by kind to one of three unrelated screens. The runtime type of target must match
 * the kind, since each branch casts it at once.
 */
package com.applovin.mediation.nativeAds;

import android.content.SharedPreferences;
import android.view.View;

import app.ads.AlarmUtils;
import app.alarm.listener.AlarmViewHolder;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.MathActivity;

import ui.colorpicker.ColorPickerDialog;
import ui.colorpicker.ColorPickerView;

/**
 * The app's own click listener under an ads-like name; the kind picks the action. Kind 2: the mute
 * button of the simple math ring screen (the same as MathActionHandler mode 0). Kind 8: OK of the
 * colour picker; the picked colour goes to the dialog's listener and the picker's state is kept
 * for the next opening. Kind 9: a row of the home screen's alarm list, which hands the click to
 * the list's listener.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                MathActivity activity = (MathActivity) target;
                activity.snooze();
                activity.iconVolume.setImageResource(AlarmUtils.getMuteIcon(0));
                return;
            }
            case 8: {
                ColorPickerDialog dialog = (ColorPickerDialog) target;
                ColorPickerView panel = dialog.colorPicker.colorPanel;
                SharedPreferences.Editor editor = ((SharedPreferences) AlarmHelper.getInstance(dialog.getContext()).secondary).edit();
                editor.putInt("color_selected_picker_color", dialog.horizontalPicker.selectedColor);
                if (panel.width > 0 && panel.height > 0) {
                    // Positions are saved as fractions of the panel size, e.g. pickerX 150 on a
                    // 300-wide panel stores 0.5, so the marker fits a panel of another size. An
                    // unmeasured panel skips this step and so never divides by zero.
                    editor.putFloat("x_position_picker_color", panel.pickerX / panel.width);
                    editor.putFloat("y_position_picker_color", panel.pickerY / panel.height);
                }
                // apply makes the values visible to readers of the same preferences at once and
                // writes them to disk in the background.
                editor.apply();
                // Saving comes before notifying and dismissing, so the stored state already
                // matches the colour handed to the listener.
                dialog.listener.onColorPicked(dialog.colorPicker.getColorSelected());
                dialog.dismiss();
                return;
            }
            case 9: {
                AlarmViewHolder holder = (AlarmViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                // The position is -1 while a row is being removed or rebound, and the list may
                // have shrunk since. Both checks drop such stale clicks, and a missing listener
                // turns the click into a no-op.
                if (position >= 0 && position < holder.adapter.alarms.size() && holder.adapter.listener != null) {
                    holder.adapter.listener.onButtonClick();
                }
                return;
            }
            default:
        }
    }
}
