// Stand-in for Minecraft's PackMetadataSection (the "pack" section of pack.mcmeta).
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public class PackMetadataSection {
    public static final MetadataSectionSerializer<PackMetadataSection> f_243696_ = new MetadataSectionSerializer<>() {
        @Override
        public String m_7991_() { return "pack"; }

        @Override
        public PackMetadataSection m_6322_(JsonObject json) {
            JsonElement description = json.get("description");
            // Minecraft rejects a missing description or pack_format and parses the description as
            // a text component; here they default, and a non-string description shows as raw JSON.
            String text = description == null ? "" : description.isJsonPrimitive() ? description.getAsString() : description.toString();
            return new PackMetadataSection(Component.m_237113_(text), json.has("pack_format") ? json.get("pack_format").getAsInt() : 0);
        }
    };
    private final Component description;

    public PackMetadataSection(Component description, int packFormat) {
        this.description = description;
    }

    public Component m_10373_() { return description; }
}
