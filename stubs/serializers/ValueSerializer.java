// Stand-in for kotlinx.serialization's KSerializer as SerializerCompanion names it (kotlinx-serialization is not in the build); type only.
package serializers;

public interface ValueSerializer {
}
