// Stand-in for a kotlinx.coroutines internal (forwarding collector) (not served by any registry); only what the app calls.
package qa;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public class r_2 implements FlowCollector {
    private final FlowCollector downstream;

    public r_2(Object owner, FlowCollector downstream) {
        this.downstream = downstream;
    }

    public r_2(int kind, FlowCollector downstream, Object extra) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
