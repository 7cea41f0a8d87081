// Stand-in for a Firebase Analytics internal (remote service) (not served by any registry); only what the app calls.
package analytics;

import android.os.RemoteException;
import java.util.List;

public interface RemoteService {
    List getConditionalProperties(String name, String prefix, AppMetadata metadata) throws RemoteException;

    List queryConditionalProperties(String appId, String name, String prefix) throws RemoteException;
}
