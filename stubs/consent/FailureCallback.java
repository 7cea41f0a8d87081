// Stand-in for a User Messaging Platform internal (failure task) (not served by any registry); only what the app calls.
package consent;

import com.google.android.ump.ConsentInformation;

public class FailureCallback implements Runnable {
    public FailureCallback(ConsentInformation.OnConsentInfoUpdateFailureListener listener, Object error, int kind) {}

    @Override
    public void run() {}
}
