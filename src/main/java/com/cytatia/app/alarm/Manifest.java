/*
 * Declares one permission name string as a nested constant for use elsewhere.
 */
package com.cytatia.app.alarm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cytatia.app.alarm.permission.C2D_MESSAGE";
    }
}
