/*
 * Handles every click on the settings screen with one listener type whose action code, fixed at
 * construction, picks what a click does. Most branches read and flip boolean preferences through
 * the AlarmHelper singleton and show the new value on a switch of SettingActivity. Other branches
 * open screens, links, popup menus or the privacy options form. The activity's settingChanged flag
 * is state shared across clicks: the 24-hour toggle and the themes branch set it, and the back
 * branch (code 0) reads it to decide whether to return a result.
 */
package app.alarm.events;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.Api26Helper;
import com.google.android.ump.UserMessagingPlatform;
import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.SettingActivity;
import com.cytatia.app.alarm.activity.ThemesActivity;
import com.cytatia.versionpremium.PremiumActivity;

import app.ads.ConsentFormDismissListener;
import app.ads.ConsentManager;
import app.ads.RingtonePlayer;
import premium.ThemeItem;
import app.alarm.prefs.AlarmHelper;
import receivers.PremiumReceiver;

import java.util.ArrayList;

/**
 * Each instance is bound to one clickable view and only ever runs the branch for its own action
 * code.
 */
public final class SettingClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 11 each have their own branch; any other value falls to the default, which opens
     * the themes screen.
     */
    public final int action;
    public final SettingActivity activity;


    public SettingClickListener(SettingActivity settingActivity, int actionType) {
        this.action = actionType;
        this.activity = settingActivity;
    }

    /**
     * Always uses code 10, so a click shows the privacy options form; the manager argument is not
     * stored.
     */
    public SettingClickListener(SettingActivity settingActivity, ConsentManager consentManager) {
        this.activity = settingActivity;
        this.action = 10;
    }



    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Returns RESULT_OK with the changed flag only when a setting changed; otherwise
                // the activity finishes with the default result, so the caller can tell whether
                // anything needs reloading.
                if (activity.settingChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("key_changed_setting", activity.settingChanged);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
                return;
            }
            case 1: {
                activity.requestLocation();
                return;
            }
            case 2: {
                AlarmHelper helper = AlarmHelper.getInstance(activity);
                // A missing "vibrate" value counts as true, so on a fresh install the first tap
                // turns vibration off.
                boolean vibrateState = ((SharedPreferences) helper.secondary).getBoolean("vibrate", true);
                boolean newVibrateState = !vibrateState;
                helper.saveBoolean("vibrate", newVibrateState);
                activity.switchVibrate.setChecked(newVibrateState);
                // Gives feedback only when vibration was just turned on (old value false), as a 90
                // ms buzz; turning it off stays silent.
                if (!vibrateState) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // API 26 and above take a one-shot VibrationEffect; older versions take the duration in
                        // milliseconds directly.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(Api26Helper.oneShotVibration(90));
                            return;
                        } else {
                            vibrator.vibrate(90);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 3: {
                AlarmHelper helper = AlarmHelper.getInstance(activity);
                // Same pattern as vibrate: a missing "sound" value reads as true and the stored
                // value is inverted.
                boolean soundState = ((SharedPreferences) helper.secondary).getBoolean("sound", true);
                boolean newSoundState = !soundState;
                helper.saveBoolean("sound", newSoundState);
                activity.switchSoundButton.setChecked(newSoundState);
                if (!soundState) {
                    RingtonePlayer player = new RingtonePlayer(activity);
                    // Reads the preference again after the save, so the confirmation sound plays
                    // only if "sound" now reads true.
                    if (((SharedPreferences) AlarmHelper.getInstance(activity).secondary).getBoolean("sound", true)) {
                        player.playSound(R.raw.am_button_alarm);
                    }
                    return;
                }
                return;
            }
            case 4: {
                activity.getClass();
                AlarmHelper helper = AlarmHelper.getInstance(activity);
                // Inverts the 24-hour setting as AlarmHelper reports it, rather than reading
                // "24_gio" directly.
                boolean newFormatState = !helper.use24HourFormat();
                helper.saveBoolean("24_gio", newFormatState);
                activity.switch24h.setChecked(newFormatState);
                // Marks the change so that the back branch later returns RESULT_OK.
                activity.settingChanged = true;
                return;
            }
            case 5: {
                // Builds the extras for PremiumActivity: every colour and background value is 0,
                // with a single ThemeItem and the product id.
                ArrayList<Parcelable> items = new ArrayList<>();
                items.add(new ThemeItem());
                SettingResultHandler callback = new SettingResultHandler(activity, 2);
                Bundle bundle = new Bundle();
                bundle.putInt("color_accent", 0);
                bundle.putInt("color_text", 0);
                bundle.putInt("color_background", 0);
                bundle.putInt("background", 0);
                bundle.putInt("color_text_buy", 0);
                bundle.putParcelableArrayList("item_text", items);
                bundle.putString("product_id", "com.remove.ads.alarm");
                AlarmHelper helper = new AlarmHelper(activity, bundle, callback);
                // When the static flag is already true, the purchase-confirmed path runs at once
                // (it saves "ok_qc" and hides the premium line). Otherwise a receiver for the
                // premium update broadcast is kept in helper.secondary and registered as not
                // exported, so only this app's broadcasts reach it.
                if (AlarmHelper.id) {
                    callback.applyConfirmed(true);
                } else {
                    helper.secondary = new PremiumReceiver(helper, 10);
                    IntentFilter intentFilter = new IntentFilter("library.action.update.PREMIUM");
                    ContextCompat.registerReceiver(activity, (PremiumReceiver) helper.secondary, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                }
                // PremiumActivity is started on both paths.
                Intent intent = new Intent(activity, PremiumActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
            case 6: {
                activity.getClass();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacypolicy/alarm.html")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 7: {
                // Anchored at the end edge of the clicked view; SettingMenuClickListener mode 0
                // handles the chosen item here, and mode 1 in the next branch.
                PopupMenu popupMenu = new PopupMenu(activity, view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_km_wind, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SettingMenuClickListener(activity, 0));
                popupMenu.show();
                return;
            }
            case 8: {
                PopupMenu popupMenu = new PopupMenu(activity, view, Gravity.END);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_start_day, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SettingMenuClickListener(activity, 1));
                popupMenu.show();
                return;
            }
            case 9: {
                activity.getClass();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // Failure shows a fixed message rather than the exception text.
                    Toast.makeText(activity, "Error unable to open developer page", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 10: {
                UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentFormDismissListener(activity, 0));
                return;
            }
            case 11: {
                // Clears the saved location by setting latitude and longitude to 0.0 and the city
                // to an empty string, then refreshes the delete button and the city label from
                // those values.
                activity.deleteLocationButton.setVisibility(View.GONE);
                AlarmHelper helper = AlarmHelper.getInstance(activity);
                SharedPreferences.Editor editor = ((SharedPreferences) helper.secondary).edit();
                editor.putFloat("latitude", 0.0f);
                editor.putFloat("longitude", 0.0f);
                editor.apply();
                AlarmHelper.getInstance(activity).saveString("city", "");
                activity.updateDeleteLocationVisibility();
                activity.updateCityName();
                return;
            }
            default:
                // Set before starting ThemesActivity so that leaving settings afterwards returns
                // RESULT_OK.
                activity.settingChanged = true;
                activity.startActivity(new Intent(activity, ThemesActivity.class));
                return;
        }
    }
}
