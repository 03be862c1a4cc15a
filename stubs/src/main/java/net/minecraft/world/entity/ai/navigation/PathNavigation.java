// Stand-in for Minecraft's PathNavigation (no pathfinding: it only records the requested destination).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private Vec3 targetPos;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.f_26497_ = speed;
        return true;
    }
    public boolean moveTo(double x, double y, double z, double speed) { return m_26519_(x, y, z, speed); }
    public boolean m_5624_(Entity entity, double speed) { return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed); }
    public boolean moveTo(Entity entity, double speed) { return m_5624_(entity, speed); }
    public void m_26573_() { targetPos = null; }
    public void stop() { m_26573_(); }
    public boolean m_26571_() { return targetPos == null; }
    public void m_7638_() {}
    public void tick() { m_7638_(); }
}
