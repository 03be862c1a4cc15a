// Stand-in for Minecraft's PackResources (one resource or data pack).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Minecraft's interface also declares packId and isBuiltin; this stub has neither.
 */
public interface PackResources extends AutoCloseable {
    String METADATA_EXTENSION = ".mcmeta";
    String PACK_META = "pack" + METADATA_EXTENSION;

    IoSupplier<InputStream> m_8017_(String... elements);

    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output);

    Set<String> m_5698_(PackType type);

    <T> T m_5550_(MetadataSectionSerializer<T> deserializer) throws IOException;

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
