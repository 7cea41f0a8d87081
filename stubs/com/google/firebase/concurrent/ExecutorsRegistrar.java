// Stand-in for Firebase's ExecutorsRegistrar (not served); only the three lazy executors CrashReportAdapter reads.
package com.google.firebase.concurrent;

import components.LazyValue;

import java.util.concurrent.Executors;

public class ExecutorsRegistrar {
    /**
     * One thread each here; Firebase sizes these pools differently.
     */
    public static final LazyValue a = new LazyValue(() -> Executors.newSingleThreadScheduledExecutor());
    public static final LazyValue b = new LazyValue(() -> Executors.newSingleThreadScheduledExecutor());
    public static final LazyValue c = new LazyValue(() -> Executors.newSingleThreadScheduledExecutor());
}
