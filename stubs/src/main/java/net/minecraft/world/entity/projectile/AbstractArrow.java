// Stand-in for Minecraft's AbstractArrow (straight-line flight; hits the first block its path meets, or an entity before it).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    public boolean f_36703_;
    protected int f_36704_;
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }
    /**
     * Knockback is dropped in this stub, unlike the game, which stores it and pushes the target
     * back on a hit.
     */
    public void m_36735_(int knockback) { }
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }
    @Override
    public boolean m_6097_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            ++f_36704_;
            if (f_36704_ >= 1200) m_146870_();
            return;
        }
        Vec3 motion = m_20184_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        // The game clips the path against the blocks' collision shapes first, then looks for entities before that point.
        net.minecraft.world.phys.BlockHitResult blockHit = m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(from, to,
                net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this));
        boolean hitsBlock = blockHit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS;
        if (hitsBlock) to = blockHit.m_82450_();
        if (!m_9236_().m_5776_()) {
            EntityHitResult hit = findHitEntity(from, to);
            if (hit != null) m_6532_(hit);
            else if (hitsBlock) m_6532_(blockHit);
        }
        if (m_213877_() || f_36703_) return;
        m_6034_(to.x, to.y, to.z);
        double h = motion.m_165924_();
        m_146922_((float) (Math.atan2(motion.x, motion.z) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(motion.y, h) * 180.0 / Math.PI));
        float drag = m_20069_() ? 0.6F : 0.99F;
        m_20256_(motion.m_82490_(drag));
        if (!m_20068_()) m_20334_(m_20184_().x, m_20184_().y - 0.05, m_20184_().z);
    }

    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB sweep = m_20191_().m_82369_(m_20184_()).m_82400_(1.0);
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, sweep, this::m_5603_)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            var clip = box.m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < bestDist) { best = e; bestDist = d; }
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }

    /**
     * Damage here is only ceil(speed × base damage), so speed 3 with base 2 gives 6; the game also
     * adds a random critical bonus, knockback, fire and piercing.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        float damage = (float) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
        Entity owner = m_19749_();
        var source = m_269291_().m_269418_(this, owner == null ? this : owner);
        if (target.m_6469_(source, damage)) {
            if (owner instanceof LivingEntity lo) lo.m_21335_(target);
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }

    /** Sticks where it hit: in the ground, at rest, counting its life down to its removal. */
    @Override
    protected void m_8060_(net.minecraft.world.phys.BlockHitResult result) {
        super.m_8060_(result);
        Vec3 at = result.m_82450_();
        m_6034_(at.x, at.y, at.z);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
    }

    /**
     * Only life, inGround, pickup and damage are saved, unlike the game's arrow, which also saves
     * its crit flag, pierce level, sound and block it sits in.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128376_("life", (short) f_36704_);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36704_ = tag.m_128448_("life");
        f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        f_36705_ = Pickup.m_36808_(tag.m_128445_("pickup"));
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;

        public static Pickup m_36808_(int ordinal) {
            if (ordinal < 0 || ordinal > values().length) ordinal = 0;
            return values()[ordinal];
        }
    }
}
