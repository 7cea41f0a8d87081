// Stand-in for a User Messaging Platform internal (success task) (not served by any registry); only what the app calls.
package tasks;

import com.google.android.ump.ConsentInformation;
import consent.ConsentResult;
import consent.ConsentUpdater;

public class ConsentTask implements Runnable {
    public ConsentTask(ConsentUpdater updater, ConsentInformation.OnConsentInfoUpdateSuccessListener listener,
            ConsentResult result, boolean flag, int kind) {}

    @Override
    public void run() {}
}
