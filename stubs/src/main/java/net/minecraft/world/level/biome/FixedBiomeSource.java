// Stand-in for Minecraft's FixedBiomeSource.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;

public class FixedBiomeSource extends BiomeSource {
    private final ResourceLocation biome;

    /**
     * Holds only a biome id in this stub, while Minecraft's fixed source holds the biome itself.
     */
    public FixedBiomeSource(ResourceLocation biome) { this.biome = biome; }

    public ResourceLocation biomeId() { return biome; }
}
