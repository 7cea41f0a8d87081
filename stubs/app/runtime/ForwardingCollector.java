// Stand-in for a kotlinx.coroutines internal (forwarding collector) (not served by any registry); only what the app calls.
package app.runtime;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingCollector implements FlowCollector {
    private final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
