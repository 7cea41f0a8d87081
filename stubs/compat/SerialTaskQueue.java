// Stand-in for WorkManager's SerialExecutor (its scheduleNext is not public in the served work-runtime); only what DeferredCall calls.
package compat;

public class SerialTaskQueue {
    /**
     * Empty here, whereas WorkManager's SerialExecutor starts the next queued task.
     */
    public void runNext() {
    }
}
