// Stand-in for WorkManager's SerialExecutor (its scheduleNext is not public in the served work-runtime); only what p_2 calls.
package compat;

public class SerialTaskQueue {
    public void runNext() {
    }
}
