// Stand-in for Minecraft's DimensionType: here only the type of the dimension-type registry's keys.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
