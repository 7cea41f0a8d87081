// Stand-in for a kotlinx.coroutines / lifecycle internal (forwarding collector) (not served by any registry); only what the app calls.
package qa;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public class t_2 implements FlowCollector {
    private final FlowCollector downstream;

    public t_2(Object ref, FlowCollector downstream, androidx.lifecycle.p_2 owner, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
