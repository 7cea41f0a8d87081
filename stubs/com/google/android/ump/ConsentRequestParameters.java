// Stand-in for User Messaging Platform ConsentRequestParameters (not served by any registry); only what the app calls.
package com.google.android.ump;

public class ConsentRequestParameters {
    public ConsentDebugSettings getConsentDebugSettings() {
        return null;
    }

    public static class Builder {
        /**
         * Flag is ignored; UMP's builder keeps it.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
