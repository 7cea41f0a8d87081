/*
 * Returns the shared StateSerializer.INSTANCE typed as a KSerializer.
 */
package app.state;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion
{

    public final KSerializer serializer()
    {
        return StateSerializer.INSTANCE;
    }
}
