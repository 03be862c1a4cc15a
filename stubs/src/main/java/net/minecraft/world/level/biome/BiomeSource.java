// Stand-in for Minecraft's BiomeSource.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> f_47888_ = Codec.STRING.xmap(
            id -> new FixedBiomeSource(new ResourceLocation(id)),
            source -> source.biomeId().toString());

    /** Id of the biome this source reports at its origin. */
    public abstract ResourceLocation biomeId();
}
