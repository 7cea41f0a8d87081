// Stand-in for Firebase's FirebaseInstallationsRegistrar (not served): there are no installations.
package com.google.firebase.installations;

import componentruntime.ComponentLookup;

public class FirebaseInstallationsRegistrar {
    public static Object a(ComponentLookup lookup) {
        return null;
    }
}
