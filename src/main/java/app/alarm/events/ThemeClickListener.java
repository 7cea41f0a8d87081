/*
 * Handles the buttons of ThemesActivity, with mode naming the button. Mode 0 closes the screen
 * with RESULT_OK and key_changed_setting set to true. Modes 4 to 8 apply themes, and the remaining
 * modes choose a launcher icon.
 */
package app.alarm.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.ThemesActivity;

public final class ThemeClickListener implements View.OnClickListener {
    public final ThemesActivity activity;
    public final int mode;

    public ThemeClickListener(ThemesActivity themesActivity, int mode) {
        this.mode = mode;
        this.activity = themesActivity;
    }

    @Override
    public final void onClick(View view) {
        ThemesActivity themesActivity = this.activity;
        switch (mode) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("key_changed_setting", true);
                themesActivity.setResult(Activity.RESULT_OK, intent);
                themesActivity.finish();
                return;
            }
            case 1:
                // Each launcher mode runs the same four steps: clear the launcher images, record
                // the choice in selectedLauncher, mark it checked, then persist it under the
                // launch key. The launcher number does not follow the mode: mode 1 gives 3, mode 2
                // gives 4, mode 3 gives 6, mode 9 gives 0, mode 10 gives 2, and any other mode
                // gives 1.
                themesActivity.clearLauncherImages();
                themesActivity.selectedLauncher = 3;
                themesActivity.setLauncherCheck(3);
                // saveInt stores the field that was just set, so selectedLauncher and the saved
                // launch value stay equal.
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
            case 2:
                themesActivity.clearLauncherImages();
                themesActivity.selectedLauncher = 4;
                themesActivity.setLauncherCheck(4);
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
            case 3:
                themesActivity.clearLauncherImages();
                themesActivity.selectedLauncher = 6;
                themesActivity.setLauncherCheck(6);
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
            case 4:
                // Theme numbers run four below the mode; for example, mode 4 applies theme 0 and
                // mode 8 applies theme 4.
                themesActivity.applyTheme(0);
                return;
            case 5:
                themesActivity.applyTheme(1);
                return;
            case 6:
                themesActivity.applyTheme(2);
                return;
            case 7:
                themesActivity.applyTheme(3);
                return;
            case 8:
                themesActivity.applyTheme(4);
                return;
            case 9:
                themesActivity.clearLauncherImages();
                themesActivity.selectedLauncher = 0;
                themesActivity.setLauncherCheck(0);
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
            case 10:
                themesActivity.clearLauncherImages();
                themesActivity.selectedLauncher = 2;
                themesActivity.setLauncherCheck(2);
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
            default:
                themesActivity.clearLauncherImages();
                // Any mode not matched above, such as 11, selects launcher 1.
                themesActivity.selectedLauncher = 1;
                themesActivity.setLauncherCheck(1);
                AlarmHelper.getInstance(themesActivity).saveInt(themesActivity.selectedLauncher, "launch");
                return;
        }
    }
}
