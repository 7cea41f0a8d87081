/*
 * Binder interface for delivering a result code and Bundle. Its descriptor becomes
 * android.support.v4.os.IResultReceiver and must match on both ends of a transaction.
 */
package ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
    String RESULT_RECEIVER_DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void dispatchResult(int resultCode, Bundle resultData) throws RemoteException;
}
