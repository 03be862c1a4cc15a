// Stand-in for Minecraft's StructureTemplateManager.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/** Loads "data/<namespace>/structures/<path>.nbt" from the class path and caches the result. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        // Reads only from the class path; Minecraft's manager searches the world's generated
        // folder and the server's resources.
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.m_74638_(NbtIo.m_128928_(new DataInputStream(new GZIPInputStream(in))));
            return Optional.of(template);
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
