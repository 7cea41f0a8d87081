package com.applovin.mediation.nativeAds;

import android.view.View;

import app.ads.AlarmUtils;

import com.cytatia.app.alarm.activity.MathActivity;

import app.alarm.listener.AlarmViewHolder;

import ui.colorpicker.ColorPickerDialog;

/**
 * The app's own click listener under an ads-like name; the kind picks the action. Kind 2: the mute
 * button of the simple math ring screen (the same as MathActionHandler mode 0). Kind 8: the OK button
 * of the colour picker dialog, which hands the picked colour to the dialog's listener. Kind 9: a row of
 * the home screen's alarm list, which hands the click to the list's listener.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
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
                dialog.listener.onColorPicked(dialog.colorPicker.getColorSelected());
                dialog.dismiss();
                return;
            }
            case 9: {
                AlarmViewHolder holder = (AlarmViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < holder.adapter.alarms.size() && holder.adapter.listener != null) {
                    holder.adapter.listener.onButtonClick();
                }
                return;
            }
            default:
        }
    }
}
