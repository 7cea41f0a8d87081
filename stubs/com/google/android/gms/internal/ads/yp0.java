// Stand-in for a Google Mobile Ads internal (adapter wrapper) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;
import java.util.ArrayList;

public class yp0 {
    public yp0 a;

    public void U0(Object context, ke0 callback, ArrayList configurations) throws RemoteException {}
}
