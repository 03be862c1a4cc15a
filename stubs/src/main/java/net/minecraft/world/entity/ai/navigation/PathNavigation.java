// Stand-in for Minecraft's PathNavigation: no path finding; the mob walks straight to its destination (or the entity it follows).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** A mob's walking pace in blocks per tick for each point of movement speed (a player's 0.1 walks 4.3 blocks a second). */
    private static final double BLOCKS_PER_SPEED = 2.16;
    protected final Mob f_26494_;
    protected double f_26497_;
    private Vec3 targetPos;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.f_26497_ = speed;
        return true;
    }
    public boolean m_5624_(Entity entity, double speed) {
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        this.targetEntity = entity;
        return true;
    }
    public void m_26573_() { targetPos = null; targetEntity = null; }

    /**
     * One step straight toward the destination at the mob's speed, facing it; done on arrival (for an
     * entity, on touching it).
     */
    public void m_7638_() {
        if (targetPos == null) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_() || targetEntity.m_9236_() != f_26494_.m_9236_()) { m_26573_(); return; }
            targetPos = targetEntity.m_20182_();
        }
        double dx = targetPos.x - f_26494_.m_20185_(), dz = targetPos.z - f_26494_.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double stopAt = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 : 0.1;
        if (distance <= stopAt) {
            if (targetEntity == null) m_26573_();
            return;
        }
        double step = Math.min(distance - stopAt, f_26494_.m_21133_(Attributes.f_22279_) * f_26497_ * BLOCKS_PER_SPEED);
        f_26494_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        f_26494_.m_6478_(MoverType.SELF, new Vec3(dx / distance * step, 0.0, dz / distance * step));
    }
    public void tick() { m_7638_(); }
}
