// Stand-in for a User Messaging Platform internal (form holder) (not served by any registry); only what the app calls.
package consent;

import java.util.concurrent.atomic.AtomicReference;

public class FormHolder {
    public final AtomicReference formReference = new AtomicReference();
}
