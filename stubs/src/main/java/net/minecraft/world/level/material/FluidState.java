// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid m_76152_() { return fluid; }
    public Fluid getType() { return m_76152_(); }
    public boolean m_76178_() { return fluid.m_6759_(); }
    public boolean isEmpty() { return m_76178_(); }
}
