// Stand-in for a User Messaging Platform internal (consent result) (not served by any registry); only what the app calls.
package consent;

import com.google.android.ump.ConsentInformation;

public class ConsentResult {
    public int consentStatus;
    public ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus;
    public FormInfo formInfo;
}
