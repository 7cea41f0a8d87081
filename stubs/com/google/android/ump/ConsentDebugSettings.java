// Stand-in for User Messaging Platform ConsentDebugSettings (not served by any registry); only what the app calls.
package com.google.android.ump;

public class ConsentDebugSettings {
    /**
     * Always false here, whatever the device.
     */
    public boolean isTestDevice() {
        return false;
    }
}
