/*
 * Holds the resume state for ProcessHandler.process. On resume it stores the result, sets the top
 * bit of label while keeping its lower bits, and calls process again with a null first argument
 * and itself.
 */
package app.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public ProcessContinuation(ProcessHandler handler, ContinuationImpl completion)
    {
        super(completion);
        owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        label = label | 0x80000000;
        return owner.process(null, this);
    }

    public Object result;
    public final ProcessHandler owner;
    public int label;
}
