// Stand-in for Minecraft's BiomeManager.
package net.minecraft.world.level.biome;

public class BiomeManager {
    private final BiomeSource source;
    private final long biomeZoomSeed;

    public BiomeManager(BiomeSource source, long biomeZoomSeed) {
        this.source = source;
        this.biomeZoomSeed = biomeZoomSeed;
    }
}
