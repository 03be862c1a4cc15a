/*
 * A GeckoLib-animated monster that chases its target and then destroys itself in an explosion.
 * SimpleMeleeGoal only arms it: once the squared distance to the target is at most 9, it sets
 * attackTick to 0 and the synced ATTACKING flag. From then on, m_8119_ stops navigation every
 * pass, plays a sound on the first armed pass and calls explodeAndDie on the 45th. The animation
 * controller plays the held attack clip while ATTACKING is true.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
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

public class Bug_1_Entity extends Monster implements GeoEntity {
    // --- 同步数据 ---
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(Bug_1_Entity.class, EntityDataSerializers.f_135035_);

    // --- 动画 ---
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
    /**
     * Held on its last frame, since an armed bug never leaves the attack state before
     * explodeAndDie.
     */
    private static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlayAndHold("attack");

    // --- 时间轴 ---
    // 1.5s 后爆炸
    private static final int EXPLODE_TICK = 45;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Package-private so SimpleMeleeGoal can set it to 0 when arming; it only advances while
     * ATTACKING is true.
     */
    int attackTick = -1;

    public Bug_1_Entity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    public void setAttacking(boolean value) {
        this.f_19804_.m_135381_(ATTACKING, value);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SimpleMeleeGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) return;

        // Nothing here clears ATTACKING, so arming is final: the bug stops navigating every pass
        // until it explodes, even if the target leaves.
        if (this.isAttacking()) {
            this.m_21573_().m_26573_();

            attackTick++;

            // 0.05s 播放点燃音效
            if (attackTick == 1) {
                this.m_5496_(SoundEvents.f_11837_, 1.0F, 0.5F);
            }

            // 1.5s 爆炸
            if (attackTick >= EXPLODE_TICK) {
                // With EXPLODE_TICK at 45, the 45th armed pass calls this.
                explodeAndDie();
            }
        }
    }

    private void explodeAndDie() {
        if (!this.m_9236_().f_46443_) {
            // Strength 3.0 with ExplosionInteraction.MOB, followed straight away by m_146870_ on
            // this bug.
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3.0F, Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "base_controller", 5, state -> {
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
        private final Bug_1_Entity mob;

        public SimpleMeleeGoal(Bug_1_Entity mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(mob, speedModifier, followingTargetEvenIfNotSeen);
            this.mob = mob;
        }

        @Override
        protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
            double reachSq = this.m_6639_(enemy);
            // Arms only once: while ATTACKING is true, further calls do nothing, so attackTick is
            // not set back to 0 and the countdown keeps running.
            if (distToEnemySqr <= reachSq && !mob.isAttacking()) {
                mob.attackTick = 0;
                mob.setAttacking(true);
            }
        }

        @Override
        protected double m_6639_(LivingEntity enemy) {
            // A fixed squared reach of 9, so the target must be within 3 blocks; neither body's
            // width is taken into account.
            return 9.0;
        }
    }
}
