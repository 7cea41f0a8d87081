/*
 * Holds the resume state for StateLoader.loadState. On resume it stores the result, sets the top
 * bit of label while keeping its lower bits, and calls loadState again with itself as the
 * continuation.
 */
package app.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public StateContinuation(StateLoader loader, ContinuationImpl completion)
    {
        super(completion);
        owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        return owner.loadState(this);
    }

    public Object result;
    public StateLoader flow;
    public final StateLoader owner;
    public int label;
}
