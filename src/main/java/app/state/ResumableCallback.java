package app.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ResumableCallback extends ContinuationImpl {

    public ResumableCallback(SettingsSource source, ContinuationImpl completion)
    {
        super(completion);
        owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Sets the top bit of label while keeping its lower bits, then re-enters update() with
        // this object, which carries the saved state and the result.
        label = label | 0x80000000;
        return owner.update(this);
    }

    public Object result;
    public final SettingsSource owner;
    public Mutex scope;
    public Object data;
    public int label;
}
