// Stand-in for a Google Mobile Ads internal (adapter initializer) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.atomic.AtomicReference;

public class ne0 {
    public final AtomicReference g = new AtomicReference();
    public Context f;
}
