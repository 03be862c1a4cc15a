/*
 * A GeckoLib-animated melee monster run as a small state machine inside m_8119_, with three phases
 * checked in a fixed order. The phases are birth (SPAWNING true), division (divisionTick >= 0) and
 * attack (attackTick >= 0). The nested goals only start a phase by setting the package-private
 * counters and the synced flags. The per-tick code then stops navigation, runs that phase's
 * timeline and clears it. Division adds a new instance of the same entity type at the bug's
 * position, limited by a count of nearby bugs. The animation controller mirrors the synced flags.
 */
package net.cysato.imaginarybranch.entity;

import java.util.EnumSet;

import net.cysato.imaginarybranch.characters.photon_call;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class Bug_0_Entity extends Monster implements GeoEntity {
    // --- 同步数据 ---
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(Bug_0_Entity.class, EntityDataSerializers.f_135035_);
    /**
     * Set true only when divisionTick reaches 10 and cleared when the phase ends, so ticks 0 to 9
     * of a division are visible only through divisionTick >= 0.
     */
    private static final EntityDataAccessor<Boolean> DIVIDING = SynchedEntityData.m_135353_(Bug_0_Entity.class, EntityDataSerializers.f_135035_);
    /**
     * Starts true for every new instance and is cleared after SPAWN_TOTAL_TICKS of birth, or at
     * once by m_7378_ for a tag holding a UUID.
     */
    private static final EntityDataAccessor<Boolean> SPAWNING = SynchedEntityData.m_135353_(Bug_0_Entity.class, EntityDataSerializers.f_135035_);

    // --- 动画 ---
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlayAndHold("attack");
    private static final RawAnimation ANIM_BORN = RawAnimation.begin().thenPlayAndHold("born");

    // --- 时间轴 ---
    // 攻击：60t (3s)
    private static final int ATTACK_TOTAL_TICKS = 60;
    /**
     * Damage is attempted when attackTick equals 30, halfway through the 60-tick attack timeline.
     */
    private static final int ATTACK_HIT_TICK = 30;

    // 普攻冷却：100t (5s)
    private static final int ATTACK_COOLDOWN = 100;

    // 分身：20t (1s)
    private static final int DIVISION_TOTAL_TICKS = 20;
    /**
     * The clone is added on the pass where divisionTick equals 10, halfway through
     * DIVISION_TOTAL_TICKS.
     */
    private static final int DIVISION_SPAWN_TICK = 10;
    /**
     * Clones divide too, so a bug divides only while fewer than this many bugs stand within 16
     * blocks of it: the population stops doubling there.
     */
    private static final int DIVISION_CROWD_LIMIT = 8;

    // 出生：10t (0.5s)
    private static final int SPAWN_TOTAL_TICKS = 10;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Package-private so the nested goals can start phases. A value of -1 means idle, and 0 or
     * more is the current tick of the phase.
     */
    int attackTick = -1;
    int divisionTick = -1;
    /**
     * Counts birth passes from 0 to SPAWN_TOTAL_TICKS; nothing resets it.
     */
    private int spawnTick = 0;

    public Bug_0_Entity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 40.0D)
                .m_22268_(Attributes.f_22285_, 5.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(DIVIDING, false);
        // SPAWNING defaults to true, so every new bug, including clones, plays the birth phase
        // first.
        this.f_19804_.m_135372_(SPAWNING, true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An instance loaded from saved data (which always holds its UUID) has already been born.
        if (tag.m_128403_("UUID")) this.setSpawning(false);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    public void setAttacking(boolean value) {
        this.f_19804_.m_135381_(ATTACKING, value);
    }

    public boolean isDividing() {
        return this.f_19804_.m_135370_(DIVIDING);
    }

    public void setDividing(boolean value) {
        this.f_19804_.m_135381_(DIVIDING, value);
    }

    public boolean isSpawning() {
        return this.f_19804_.m_135370_(SPAWNING);
    }

    public void setSpawning(boolean value) {
        this.f_19804_.m_135381_(SPAWNING, value);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new DivisionSkillGoal(this));
        // SimpleMeleeGoal and DivisionSkillGoal each refuse to start while the other's counter is
        // set, so at most one of the two phases runs at a time.
        this.f_21345_.m_25352_(3, new SimpleMeleeGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 客户端逻辑：出生时的粒子效果
        if (this.m_9236_().f_46443_) {
            // While SPAWNING is true, each pass emits two particles around the body, each with a
            // random sideways velocity in -1..1 and a downward one in -1..0.
            if (this.isSpawning()) {
                // 出生时的粒子爆炸效果
                for (int i = 0; i < 2; ++i) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                            this.m_20208_(0.5D), this.m_20187_() - 0.25D, this.m_20262_(0.5D),
                            (this.f_19796_.m_188500_() - 0.5D) * 2.0D, -this.f_19796_.m_188500_(), (this.f_19796_.m_188500_() - 0.5D) * 2.0D);
                }
            }
            return;
        }

        // 1. 出生阶段
        if (this.isSpawning()) {
            this.m_21573_().m_26573_();
            // 初始化：触发 photon:4，禁止移动
            if (spawnTick == 0) {
                // Runs only on the first birth pass, since spawnTick is past 0 afterwards.
                photon_call.spawnOnEntity(this, "photon:4");
            }

            spawnTick++;

            // 动画结束
            if (spawnTick >= SPAWN_TOTAL_TICKS) {
                // With SPAWN_TOTAL_TICKS at 10, this runs on the tenth birth pass, when spawnTick
                // goes from 9 to 10.
                this.setSpawning(false);
            }
            return;
        }

        // 2. 分身阶段
        if (divisionTick >= 0) {
            // Division returns before the attack branch, so attackTick never advances during a
            // division.
            this.m_21573_().m_26573_();

            // 初始化
            if (divisionTick == 0) {
                // 短暂隐身 + 特效
                this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 10, 0, false, false));
                photon_call.spawnOnEntity(this, "photon:4");
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // 30 particles are spread 0.4 on each axis around a point 1.0 above
                    // m_20186_(), with speed 0.05.
                    serverLevel.m_8767_(
                            ParticleTypes.f_123759_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            30,
                            0.4, 0.4, 0.4, 0.05
                    );
                }
            }

            // 0.5s 时生成新实体
            if (divisionTick == DIVISION_SPAWN_TICK) {
                this.setDividing(true);


                // Creates a new instance of this entity's own type. It starts from the defaults
                // above and so plays its own birth phase. If the type produces something other
                // than a Bug_0_Entity, nothing is added.
                Entity newEntity = this.m_6095_().m_20615_(this.m_9236_());
                if (newEntity instanceof Bug_0_Entity newBug) {
                    newBug.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
                    ((ServerLevel) this.m_9236_()).m_47205_(newBug);
                }
            }

            divisionTick++;

            // 动画结束
            if (divisionTick >= DIVISION_TOTAL_TICKS) {
                divisionTick = -1;
                this.setDividing(false);
            }
            return;
        }

        // 3. 攻击阶段
        if (attackTick >= 0) {
            this.m_21573_().m_26573_(); // 强制静止

            // 1.5s处造成伤害
            if (attackTick == ATTACK_HIT_TICK && this.m_6084_()) {
                performAttackHit();
            }

            attackTick++;

            // 表现结束
            if (attackTick >= ATTACK_TOTAL_TICKS) {
                // Both attackTick and ATTACKING must be reset, because SimpleMeleeGoal checks both
                // before it starts the next attack.
                attackTick = -1;
                this.setAttacking(false);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        if (!this.m_9236_().f_46443_) {
            // 死亡时产生不破坏方块的爆炸
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2.0F, Level.ExplosionInteraction.NONE);
        }
    }

    private void performAttackHit() {
        LivingEntity target = this.m_5448_();
        // The target is checked again at the hit tick, because it may have moved, died or been
        // lost during the 30-tick windup.
        if (target != null && target.m_6084_() && this.m_20280_(target) < 9.0 && this.m_142582_(target)) {
            // 造成近战伤害
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            if (target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                this.m_5496_(SoundEvents.f_12313_, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "base_controller", 5, state -> {
            // During a division, ANIM_BORN shows only from tick 10, when DIVIDING turns on; ticks
            // 0 to 9 fall through to the other clips.
            if (this.isSpawning() || this.isDividing()) {
                return state.setAndContinue(ANIM_BORN);
            }
            if (this.isAttacking()) {
                return state.setAndContinue(ANIM_ATTACK);
            }
            if (state.isMoving()) {
                return state.setAndContinue(ANIM_WALK);
            } else {
                return state.setAndContinue(ANIM_IDLE);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }

    static class SimpleMeleeGoal extends MeleeAttackGoal {
        private final Bug_0_Entity mob;

        public SimpleMeleeGoal(Bug_0_Entity mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(mob, speedModifier, followingTargetEvenIfNotSeen);
            this.mob = mob;
        }

        @Override
        protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
            double reachSq = this.m_6639_(enemy);
            // Every phase must be idle. The raw counters are checked as well as the flags, because
            // during ticks 0 to 9 of a division DIVIDING is still false and only divisionTick
            // blocks the attack.
            if (distToEnemySqr <= reachSq && this.m_25564_() && !mob.isAttacking() && !mob.isDividing() && !mob.isSpawning() && mob.attackTick == -1 && mob.divisionTick == -1) {
                this.m_25563_();
                mob.attackTick = 0;
                mob.setAttacking(true);
            }
        }

        @Override
        protected int m_25566_() {
            return ATTACK_COOLDOWN;
        }

        @Override
        protected double m_6639_(LivingEntity enemy) {
            // Squared reach is (own m_20205_() × 1.5)² plus the enemy's m_20205_(); for example,
            // 0.6 and 0.6 give 0.81 + 0.6 = 1.41.
            return (double) (mob.m_20205_() * 1.5F * mob.m_20205_() * 1.5F) + enemy.m_20205_();
        }
    }

    static class DivisionSkillGoal extends Goal {
        private final Bug_0_Entity mob;
        /**
         * Counts down by one per m_8036_ call while positive. It starts at 200, so a new bug
         * cannot divide at once, and m_8056_ raises it to 400 after each division.
         */
        private int cooldown = 200;

        public DivisionSkillGoal(Bug_0_Entity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // A call during cooldown only decrements and refuses, so the cooldown is counted in
            // calls to this method.
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            // Needs a target, no other phase running and room in the crowd. Cooldown must already be
            // at zero.
            return this.mob.m_5448_() != null && !this.mob.isAttacking() && !this.mob.isDividing() && !this.mob.isSpawning() && this.mob.attackTick == -1
                    && this.mob.m_9236_().m_45976_(Bug_0_Entity.class, this.mob.m_20191_().m_82400_(16.0D)).size() < DIVISION_CROWD_LIMIT;
        }

        @Override
        public boolean m_8045_() {
            // The goal stays active while the division counter runs and ends once m_8119_ sets it
            // back to -1. Its MOVE and LOOK flags stay claimed for that whole time.
            return this.mob.divisionTick >= 0;
        }

        @Override
        public void m_8056_() {
            // Starting the goal is what starts the phase: the next m_8119_ pass sees divisionTick
            // 0 and runs its setup.
            this.mob.divisionTick = 0;
            this.cooldown = 400;
        }
    }
}
