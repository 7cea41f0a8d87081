package app.state;

import serializers.ValueSerializer;

public final class SerializerCompanion
{

    /**
     * Always returns the shared StateSerializer.INSTANCE; no serializer is built per call.
     */
    public final ValueSerializer serializer()
    {
        return StateSerializer.INSTANCE;
    }
}
