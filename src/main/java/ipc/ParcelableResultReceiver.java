/*
 * Result receiver that can travel through a Parcel. Writing it creates a ResultReceiverStub bound
 * to this object, so a remote side holding the binder triggers onReceiveResult here. sendResult
 * forwards through whatever callback is set.
 */
package ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class ParcelableResultReceiver implements Parcelable {
    public static final Creator<ParcelableResultReceiver> CREATOR = new android.support.v4.media.AppParcelCreator(21);

    public IResultCallback callback;

    /**
     * No-op by default. Subclasses override it to handle results arriving through the stub.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {}

    public final void sendResult(int resultCode, Bundle resultData) {
        final IResultCallback callback = this.callback;
        // With no callback yet, the result is dropped. A RemoteException from a dead remote
        // process is swallowed.
        if (callback != null) {
            try {
                callback.dispatchResult(resultCode, resultData);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Synchronized so concurrent writes share one lazily created stub instead of each making
        // its own.
        synchronized (this) {
            if (callback == null) {
                callback = new ResultReceiverStub(this);
            }
            dest.writeStrongBinder(callback.asBinder());
        }
    }
}
