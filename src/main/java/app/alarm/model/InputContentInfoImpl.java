/*
 * Adapts the platform InputContentInfo to InputContentInfoSource, with every interface method
 * delegating to the single wrapped object.
 */
package app.alarm.model;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements InputContentInfoSource {
    public final InputContentInfo info;

    public InputContentInfoImpl(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }

    /**
     * Accepts Object and casts it, so anything other than an InputContentInfo throws
     * ClassCastException here.
     */
    public InputContentInfoImpl(Object info) {
        this.info = (InputContentInfo) info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Object unwrap() {
        return this.info;
    }
}
