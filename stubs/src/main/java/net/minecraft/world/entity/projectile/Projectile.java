// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel sl) {
            cachedOwner = sl.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy),
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy),
                f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy)).m_82490_(velocity);
        m_20256_(v);
        double h = v.m_165924_();
        m_146922_((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(v.y, h) * 180.0 / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float f = -(float) Math.sin(yRot * Math.PI / 180.0) * (float) Math.cos(xRot * Math.PI / 180.0);
        float g = -(float) Math.sin((xRot + zOffset) * Math.PI / 180.0);
        float h = (float) Math.cos(yRot * Math.PI / 180.0) * (float) Math.cos(xRot * Math.PI / 180.0);
        m_6686_(f, g, h, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sv.x, shooter.m_20096_() ? 0.0 : sv.y, sv.z));
    }

    protected void m_6532_(HitResult result) {
        HitResult.Type t = result.m_6662_();
        if (t == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (t == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }
    protected void m_5790_(EntityHitResult result) {}
    protected void m_8060_(BlockHitResult result) {}
    protected boolean m_5603_(Entity target) {
        if (!target.m_5833_() && target.m_6084_() && target.m_6087_()) {
            Entity owner = m_19749_();
            return owner == null || leftOwner || !owner.m_20365_(target);
        }
        return false;
    }

    @Override
    public void m_8119_() {
        // The game also sends a projectile-shoot game event on this first tick; this stub only
        // sets the flag.
        if (!hasBeenShot) hasBeenShot = true;
        // Counts as having left its owner once the owner is more than 2 blocks away (squared
        // distance over 4) or gone; the game instead checks whether the owner's root vehicle still
        // overlaps the projectile's swept, inflated box.
        if (!leftOwner) leftOwner = m_19749_() == null || m_19749_().m_20280_(this) > 4.0;
        super.m_8119_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", hasBeenShot);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
        hasBeenShot = tag.m_128471_("HasBeenShot");
    }
}
