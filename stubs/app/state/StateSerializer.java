// Stand-in for a Firebase Sessions internal (not served); only what SerializerCompanion reads.
package app.state;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class StateSerializer implements KSerializer {
    public static final StateSerializer INSTANCE = new StateSerializer();

    /**
     * Every member throws here; a working KSerializer describes, writes and reads values.
     */
    @Override
    public SerialDescriptor getDescriptor() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object deserialize(Decoder decoder) {
        throw new UnsupportedOperationException();
    }
}
