// Stand-in for Minecraft's LookControl (records where the mob wants to look).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected int f_186068_;
    protected double f_24941_;
    protected double f_24943_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24960_(Entity entity, float yMax, float xMax) { m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMax, xMax); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x; f_24943_ = z;
        f_186068_ = 2;
    }
    /** Turns the head toward the wanted point. */
    public void m_8128_() {
        if (f_186068_ > 0) {
            --f_186068_;
            double dx = f_24941_ - f_24937_.m_20185_(), dz = f_24943_ - f_24937_.m_20189_();
            // Sets head yaw at once in this stub, whereas Minecraft also turns the pitch and caps
            // each turn by yMax and xMax.
            if (dx * dx + dz * dz > 1.0E-6) f_24937_.m_5616_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        }
    }
    public void tick() { m_8128_(); }
}
