// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.m_5776_()) this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    protected void m_8024_() {}

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) {
        // FORGE HOOK: LivingChangeTargetEvent
        this.target = target;
    }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { this.persistenceRequired = true; }
    // Despawn rules: the stand-in never despawns mobs, so nothing reads these.
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    protected boolean m_8028_() { return false; }

    /** Turns toward the entity, limited by the given per-call angles. */
    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        // Every target is aimed at its eye height here, whereas Minecraft aims at the middle of
        // the bounding box when the target is not a LivingEntity.
        double dy = entity.m_20188_() - m_20188_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        float wantX = (float) (-(Math.atan2(dy, horiz) * 180.0 / Math.PI));
        float wantY = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        m_146926_(rotlerp(m_146909_(), wantX, maxXRot));
        m_146922_(rotlerp(m_146908_(), wantY, maxYRot));
    }
    private static float rotlerp(float from, float to, float max) {
        float d = to - from;
        d = d - 360.0F * (float) Math.floor((d + 180.0F) / 360.0F);
        d = Math.max(-max, Math.min(max, d));
        return from + d;
    }

    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        // Damage here is the bare attribute value, whereas Minecraft also adds the enchantment
        // bonus, knockback and fire aspect.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) m_21335_(target);
        return hit;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_21525_() && m_9236_() != null && !m_9236_().m_5776_()) m_6140_();
    }

    /**
     * The server's AI step: on every other tick (by game time and id) both goal selectors run in full,
     * on the others only the goals that ask for every tick; then navigation, the mob's own step and its
     * look control.
     */
    protected void m_6140_() {
        sensing.m_26789_();
        if ((m_9236_().m_46467_() + m_19879_()) % 2 != 0 && f_19797_ > 1) {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        } else {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        // Minecraft also ticks the move and jump controls in this step, and this class has
        // neither.
        f_21344_.m_7638_();
        m_8024_();
        f_21365_.m_8128_();
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        // Only these two flags are saved and loaded, whereas Minecraft also keeps equipment, leash
        // and loot settings.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
