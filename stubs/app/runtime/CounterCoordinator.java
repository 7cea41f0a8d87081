// Stand-in for an androidx.datastore internal (its members are not public in the served datastore); only what CounterReadWriteTask and StateSuspendContinuation use.
package app.runtime;

import kotlin.Lazy;
import kotlin.coroutines.Continuation;

public class CounterCoordinator {
    public Lazy counter;

    public Object updateState(Object state, Continuation continuation) {
        return null;
    }
}
