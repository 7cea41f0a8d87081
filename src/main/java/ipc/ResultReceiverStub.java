/*
 * Local binder side of IResultCallback. Each incoming call transaction is decoded into a result
 * code and optional Bundle, then handed to the owning ParcelableResultReceiver's onReceiveResult.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ResultReceiverStub extends Binder implements IResultCallback {
    public static final int DEFAULT_VALUE = 0;
    public final ParcelableResultReceiver receiver;

    public ResultReceiverStub(ParcelableResultReceiver receiver) {
        this.receiver = receiver;
        // Registers this object under the descriptor, so same-process lookups get it directly
        // without marshalling.
        attachInterface(this, RESULT_RECEIVER_DESCRIPTOR);
    }

    @Override
    public final void dispatchResult(int resultCode, Bundle resultData) {
        receiver.onReceiveResult(resultCode, resultData);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
			// Only call transactions carry the interface token. System codes such as
			// INTERFACE_TRANSACTION skip this check.
			data.enforceInterface(RESULT_RECEIVER_DESCRIPTOR);
		}
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(RESULT_RECEIVER_DESCRIPTOR);
			return true;
		case FIRST_CALL_TRANSACTION:
			// Wire layout: int result code, int presence flag, then the Bundle only if the flag is
			// nonzero. For example, flag 0 yields a null Bundle.
			int resultCode = data.readInt();
			Bundle resultData;
			int resultDataFlag = data.readInt();
			if( resultDataFlag != DEFAULT_VALUE ) {
				resultData = Bundle.CREATOR.createFromParcel(data);
			}else {
				resultData = null;
			}
			this.dispatchResult(resultCode, resultData);
			return true;
		}
		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
