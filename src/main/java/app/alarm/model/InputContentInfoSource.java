/*
 * Abstracts committed keyboard content: its URIs, description, permission request and underlying
 * platform object.
 */
package app.alarm.model;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoSource {
    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    Object unwrap();

    ClipDescription getDescription();
}
