// Stand-in for an androidx.datastore internal (its members are not public in the served datastore); only what the Owner*Continuation classes call.
package app.runtime;

public class SuspendOwner {
    public static Object runLocked(SuspendOwner owner, OwnerContinuation continuation) {
        return null;
    }

    public static Object runWithRequest(SuspendOwner owner, Object request, OwnerContinuationWithRequest continuation) {
        return null;
    }

    public static Object suspendLocked(SuspendOwner owner, OwnerSuspendContinuation continuation) {
        return null;
    }

    public Object runCounted(OwnerCountContinuation continuation) {
        return null;
    }
}
