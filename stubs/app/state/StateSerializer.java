// Stand-in for a Firebase Sessions internal (not served); only what SerializerCompanion reads.
package app.state;

import serializers.ValueSerializer;

public final class StateSerializer implements ValueSerializer {
    public static final StateSerializer INSTANCE = new StateSerializer();
}
