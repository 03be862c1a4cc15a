// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid m_76152_() { return fluid; }
    /** Fluids don't flow in the stand-in; the freeze mixin checks here. */
    public void m_76163_(Level level, BlockPos pos) {
    }

    public void tick(Level level, BlockPos pos) { m_76163_(level, pos); }

    public void m_230562_(Level level, BlockPos pos, RandomSource random) {
    }

    public void randomTick(Level level, BlockPos pos, RandomSource random) { m_230562_(level, pos, random); }

}
