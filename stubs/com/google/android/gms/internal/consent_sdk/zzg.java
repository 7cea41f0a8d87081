// Stand-in for a User Messaging Platform internal (error) (not served by any registry); only what the app calls.
package com.google.android.gms.internal.consent_sdk;

public class zzg extends RuntimeException {
    public zzg(int code, String message) {
        super(message);
    }
}
