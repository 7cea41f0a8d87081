/*
 * Supplies a dispatch configuration, a boxed enabled flag, a boxed scale, and a resolve call that
 * takes a Kotlin continuation.
 */
package app.state;

import kotlin.coroutines.Continuation;

import dispatch.DispatchConfig;

public interface ConfigSource {
    public abstract DispatchConfig getDispatcher();

    public abstract Boolean getEnabled();

    public abstract Double getScale();

    public abstract Object resolve(Continuation continuation);
}
