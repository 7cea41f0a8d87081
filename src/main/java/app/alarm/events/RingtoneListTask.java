/*
 * Fills the ringtone chooser of RingtoneActivity, with mode picking the step. The default mode
 * builds the list: first a random-playlist entry, then the device's default ringtone, then each
 * ringtone the system RingtoneManager cursor returns. It posts that list to the UI thread through
 * a DeferredCall. Mode 0 only asks the adapter to redraw.
 */
package app.alarm.events;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import app.ads.AlarmUtils;
import app.alarm.list.RingtoneItem;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.RingtoneActivity;

import crash.CrashReporter;

import java.util.ArrayList;

public final class RingtoneListTask implements Runnable {
    public final int mode;
    public final RingtoneActivity activity;

    public RingtoneListTask(RingtoneActivity ringtoneActivity, int mode) {
        this.mode = mode;
        this.activity = ringtoneActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RingtoneActivity ringtoneActivity = this.activity;
        switch (mode) {
            case 0: {
                // Refresh the list unless the screen is already gone
                if (!ringtoneActivity.isFinishing() && !ringtoneActivity.isDestroyed()) {
                    app.alarm.list.RingtoneAdapter adapter = ringtoneActivity.ringtoneAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                ArrayList list = new ArrayList<>();
                // The random entry is given the count of alarmSettings items. The default ringtone
                // gets the fixed id -20 and the surface color, while system entries use their
                // media id and a background of 0.
                list.add(ringtoneActivity.createRandomPlaylistItem(ringtoneActivity.alarmSettings.getItems().size()));
                Uri uri = AlarmUtils.getDefaultRingtoneUri(ringtoneActivity);
                String title = AlarmUtils.getRingtoneTitle(ringtoneActivity, uri);
                list.add(new RingtoneItem(title, -20L, uri, R.drawable.ic_image_ringtone_default,
                        AlarmUtils.getColorForId(-20L), AlarmUtils.getSurfaceColor(ringtoneActivity).intValue()));
                try {
                    RingtoneManager manager = new RingtoneManager(ringtoneActivity.getApplicationContext());
                    manager.setType(RingtoneManager.TYPE_RINGTONE);
                    Cursor cursor = manager.getCursor();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // RingtoneManager cursor columns are 0 for the id, 1 for the title and
                            // 2 for the base URI. The playable URI joins the base and the id, so
                            // id 42 is appended as /42.
                            String ringtoneTitle = cursor.getString(1);
                            String uriPrefix = cursor.getString(2);
                            long id = cursor.getLong(0);
                            Uri ringtoneUri = Uri.parse(uriPrefix + "/" + id);
                            list.add(new RingtoneItem(ringtoneTitle, id, ringtoneUri, R.drawable.ic_image_ringtone,
                                    AlarmUtils.getColorForId(id), 0));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }
                // The list is posted only while the activity is neither finishing nor destroyed.
                if (!ringtoneActivity.isFinishing() && !ringtoneActivity.isDestroyed()) {
                    ringtoneActivity.runOnUiThread(new androidx.activity.DeferredCall(21, ringtoneActivity, list));
                }
                return;
            }
        }
    }
}
