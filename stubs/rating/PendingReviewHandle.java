// Stand-in for a Play Core review internal (ReviewInfo with its confirmation intent) (not served by any registry); only what the app calls.
package rating;

import android.app.PendingIntent;

public class PendingReviewHandle extends ReviewHandle {
    public boolean noOp = true;
    public PendingIntent confirmationIntent;
}
