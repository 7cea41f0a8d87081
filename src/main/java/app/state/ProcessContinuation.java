package app.state;

import coroutineimpl.ContinuationBase;

public final class ProcessContinuation extends ContinuationBase {

    public ProcessContinuation(ProcessHandler handler, ContinuationBase completion)
    {
        super(completion);
        owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        label = label | 0x80000000;
        // Re-enters process() with null as the first argument; the resumed state travels in this
        // object.
        return owner.process(null, this);
    }

    public Object result;
    public final ProcessHandler owner;
    public int label;
}
