// Stand-in for a datatransport internal (transport context) (not served by any registry); only what the app calls.
package delivery;

import dispatch.UploadPriority;

public class DeliveryContext {
    public DeliveryContext withPriority(UploadPriority priority) {
        return this;
    }
}
