// Stand-in for a Google Mobile Ads internal (initialization callback) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class ke0 {
    public void zze() throws RemoteException {}

    public void zzf(String message) throws RemoteException {}
}
