// Stand-in for Minecraft's AbstractPackResources.
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;
import org.slf4j.Logger;

public abstract class AbstractPackResources implements PackResources {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Name and isBuiltin are ignored, unlike Minecraft, which keeps them for packId and isBuiltin.
     */
    protected AbstractPackResources(String name, boolean isBuiltin) {
    }

    @Override
    public abstract IoSupplier<InputStream> m_8017_(String... elements);

    @Override
    public abstract IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    @Override
    public abstract void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output);

    @Override
    public abstract Set<String> m_5698_(PackType type);

    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> deserializer) throws IOException {
        IoSupplier<InputStream> supplier = m_8017_(PACK_META);
        if (supplier == null) return null;
        try (InputStream in = supplier.m_247737_()) {
            return m_10214_(deserializer, in);
        }
    }

    public static <T> T m_10214_(MetadataSectionSerializer<T> deserializer, InputStream in) {
        JsonObject json;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            LOGGER.error("Couldn't load {} metadata", deserializer.m_7991_(), e);
            return null;
        }
        if (!json.has(deserializer.m_7991_())) return null;
        try {
            return deserializer.m_6322_(json.getAsJsonObject(deserializer.m_7991_()));
        } catch (Exception e) {
            LOGGER.error("Couldn't load {} metadata", deserializer.m_7991_(), e);
            return null;
        }
    }
}
