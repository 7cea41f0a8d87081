// Stand-in for a Google Mobile Ads internal (action-mode wrapper) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.view.ActionMode;

public class yu {
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public ActionMode f(Object mode) {
        return null;
    }
}
