/*
 * Immutable row data for the ringtone lists; every field is final and set only through the
 * constructor.
 */
package app.alarm.list;

import android.net.Uri;

/**
 * One row of the ringtone lists: the default sound (id -20), the random playlist (id -10, uri
 * "ringtone_random"), a system ringtone or a song. A tintColor of 0 leaves the icon untinted.
 */
public final class RingtoneItem {
    public final String title;
    public final long id;
    public final Uri uri;
    public final int iconRes;
    public final int cardColor;
    public final int tintColor;

    public RingtoneItem(String title, long id, Uri uri, int iconRes, int cardColor, int tintColor) {
        this.title = title;
        this.id = id;
        this.uri = uri;
        this.iconRes = iconRes;
        this.cardColor = cardColor;
        this.tintColor = tintColor;
    }
}
