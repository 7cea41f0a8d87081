// Stand-in for a Firebase Analytics internal (callback) (not served by any registry); only what the app calls.
package analytics;

import android.os.RemoteException;
import java.util.List;

public interface TriggerUriCallback {
    void onTriggerUris(List uris) throws RemoteException;
}
