// Stand-in for Minecraft's Pack (an entry in the pack repository).
package net.minecraft.server.packs.repository;

import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import org.slf4j.Logger;

public class Pack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final String id;
    private final Pack.ResourcesSupplier resources;

    /**
     * Only id and resources are kept; Minecraft's Pack also keeps the title, description, required
     * flag, position and source for its getters.
     */
    public Pack(String id, boolean required, Pack.ResourcesSupplier resources, Component title, Component description,
                Pack.Position defaultPosition, PackSource packSource) {
        this.id = id;
        this.resources = resources;
    }

    public static Pack m_245429_(String id, Component title, boolean required, Pack.ResourcesSupplier resources, PackType type,
                                 Pack.Position position, PackSource source) {
        PackMetadataSection meta;
        try (PackResources pack = resources.m_247679_(id)) {
            meta = pack.m_5550_(PackMetadataSection.f_243696_);
        } catch (Exception e) {
            LOGGER.warn("Failed to read pack metadata of {}", id, e);
            return null;
        }
        if (meta == null) {
            LOGGER.warn("Missing metadata in pack {}", id);
            return null;
        }
        return new Pack(id, required, resources, title, meta.m_10373_(), position, source);
    }

    public PackResources m_10445_() { return resources.m_247679_(id); }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources m_247679_(String id);
    }

    public enum Position {
        TOP, BOTTOM
    }
}
