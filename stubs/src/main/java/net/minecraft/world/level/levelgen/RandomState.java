// Stand-in for Minecraft's RandomState.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }

    public RandomSource random() { return RandomSource.m_216335_(seed); }
}
