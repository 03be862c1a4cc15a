// Stand-in for Minecraft's BiomeSource.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    /** Decodes the "minecraft:fixed" biome source, the one the mod's data names. */
    public static final Codec<BiomeSource> f_47888_ = new Codec<>() {
        @Override
        public BiomeSource decode(com.google.gson.JsonElement json) {
            com.google.gson.JsonObject object = json.getAsJsonObject();
            String type = object.get("type").getAsString();
            if (!new ResourceLocation(type).equals(new ResourceLocation("fixed")))
                throw new UnsupportedOperationException("Biome source " + type + " is not stood in for");
            return new FixedBiomeSource(new ResourceLocation(object.get("biome").getAsString()));
        }

        @Override
        public String toString() { return "BiomeSource"; }
    };

    /** Id of the biome this source reports at its origin. */
    public abstract ResourceLocation biomeId();
}
