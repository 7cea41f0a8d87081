// Stand-in for Firebase's TransportRegistrar (not served): there is no transport.
package com.google.firebase.datatransport;

import componentruntime.ComponentLookup;

public class TransportRegistrar {
    public static Object a(ComponentLookup lookup) {
        return null;
    }

    public static Object b(ComponentLookup lookup) {
        return null;
    }

    public static Object c(ComponentLookup lookup) {
        return null;
    }
}
