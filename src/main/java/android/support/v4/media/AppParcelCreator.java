/*
 * Rebuilds parcelled objects for the kind chosen at construction. Kind 24 reads a SavedState from
 * the parcel, and every other kind builds a ParcelableResultReceiver whose callback comes from a
 * strong binder. newArray uses the same kind test, so one creator instance always produces one
 * type.
 */
package android.support.v4.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.ads.SavedState;
import ipc.IResultCallback;
import ipc.ParcelableResultReceiver;

/**
 * Parcel creator of the app's parcelables: kind 24 builds SavedState, kind 21 ParcelableResultReceiver.
 */
public final class AppParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction; any value other than 24 selects the receiver path in both methods.
     */
    public final int kind;

    public AppParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (kind == 24) {
            return new SavedState(parcel);
        }
        // The receiver starts empty, and its only field set here is callback; a null binder leaves
        // callback null.
        ParcelableResultReceiver receiver = new ParcelableResultReceiver();
        IBinder binder = parcel.readStrongBinder();
        // Only an in-process binder answers with its local interface.
        receiver.callback = binder == null ? null : (IResultCallback) binder.queryLocalInterface(IResultCallback.RESULT_RECEIVER_DESCRIPTOR);
        return receiver;
    }

    @Override
    public final Object[] newArray(int size) {
        if (kind == 24) {
            return new SavedState[size];
        }
        return new ParcelableResultReceiver[size];
    }
}
