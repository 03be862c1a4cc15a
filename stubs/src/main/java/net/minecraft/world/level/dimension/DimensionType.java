// Stand-in for Minecraft's DimensionType: here only its effects id (the data file's "effects"), which the
// client's level draws with.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(ResourceLocation effectsLocation) {
}
