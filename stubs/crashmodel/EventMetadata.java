// Stand-in for a Firebase Crashlytics internal (event metadata) (not served by any registry); only what the app calls.
package crashmodel;

import java.util.Map;

public class EventMetadata {
    public EventMetadata(String sessionId, long timestampSeconds, Map values) {}
}
