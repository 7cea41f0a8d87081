// Stand-in for a Firebase Analytics internal (service manager) (not served by any registry); only what the app calls.
package analytics;

import android.os.Bundle;
import java.util.Collections;
import java.util.List;

public class ServiceManager {
    public void ensureInitialized() {}

    public List getTriggerUris(Bundle bundle, AppMetadata metadata) {
        return Collections.emptyList();
    }

    public Logger getLogger() {
        return new Logger();
    }
}
