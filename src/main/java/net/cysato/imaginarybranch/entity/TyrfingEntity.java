/*
 * A melee monster whose attack is a timed swing rather than an instant hit. TyrfingMeleeGoal calls
 * startAttack when the target is in reach and the cooldown allows. startAttack sets attackTick to
 * 0, raises the synced ATTACKING flag and triggers the attack animation. Each server tick then
 * holds navigation still, deals damage through performAttackHit when the counter reaches 5, and
 * clears the flag at 15. The synced flag is what the client-side animation controllers read to
 * choose among attack, walk/idle and death. Together, attackTick and ATTACKING form the shared
 * state, and startAttack must run before the tick logic does anything.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TyrfingEntity extends Monster implements GeoEntity {
    // 标记攻击状态
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(TyrfingEntity.class, EntityDataSerializers.f_135035_);
    /**
     * With the counter starting at 0 and checked before each increment, the hit lands on the sixth
     * server tick of a swing.
     */
    private static final int ATTACK_HIT_TICK = 5;
    /**
     * Counter values 0 through 14 are processed as the swing. The tick that increments the counter
     * to 15 ends it, so a whole swing lasts 15 ticks.
     */
    private static final int ATTACK_TOTAL_TICKS = 15;
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A value of -1 means no swing is in progress. While a swing runs, it holds 0 to 14 and exists
     * only on the server, since the client returns early in the tick method.
     */
    private int attackTick = -1;

    public TyrfingEntity(EntityType<? extends TyrfingEntity> type, Level level) {
        super(type, level);
        // 击杀经验值
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * Lower priority numbers win. FloatGoal comes first, then the custom melee goal, which
     * outranks strolling and looking around. Among target goals, retaliating against whoever hurt
     * it comes before seeking players, which comes before seeking iron golems.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new TyrfingMeleeGoal(this, 1.0, true));
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, IronGolem.class, true));
    }

    /**
     * Defining ATTACKING with a false default here is what lets isAttacking and setAttacking read
     * and write it from both sides.
     */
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

    /**
     * The early return stops a new swing from resetting attackTick in the middle of one. The
     * animation is triggered only on the server, and the client plays it by its registered name,
     * "attack".
     */
    public void startAttack() {
        if (this.isAttacking()) {
            return;
        }
        this.attackTick = 0;
        this.setAttacking(true);
        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("attack_controller", "attack");
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.attackTick >= 0) {
            // Navigation is stopped on every tick of the swing, not only once, so the monster
            // stays rooted for all 15 ticks even if the goal tries to path again.
            this.m_21573_().m_26573_();
            // If the monster dies mid-swing, the hit is skipped but the counter still runs out and
            // clears the flag.
            if (this.attackTick == ATTACK_HIT_TICK && this.m_6084_()) {
                this.performAttackHit();
            }
            this.attackTick++;
            if (this.attackTick >= ATTACK_TOTAL_TICKS) {
                this.attackTick = -1;
                this.setAttacking(false);
            }
        }
    }

    /**
     * The hit is re-validated at strike time: the target must still exist, be alive, pass the
     * distance check against 5.0 and pass the final visibility check. A swing started in reach can
     * therefore miss if the target stepped away during the first five ticks.
     */
    private void performAttackHit() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && this.m_20280_(target) < 5.0 && this.m_142582_(target)) {
            // Damage is the current value of the same attribute that createAttributes sets to 4.0,
            // so modifiers on that attribute change the hit.
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            // The sound and particles appear only when the target actually accepted the damage.
            if (target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                this.m_5496_(SoundEvents.f_12313_, 1.0F, 0.8F);
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // Ten particles are spawned at the target's X and Z. Their Y is raised by half
                    // of the target's m_20206_ value, with 0.2 spread on each axis and speed 0.05.
                    serverLevel.m_8767_(
                            ParticleTypes.f_123744_,
                            target.m_20185_(),
                            target.m_20186_() + (double) (target.m_20206_() / 2.0F),
                            target.m_20189_(),
                            10,
                            0.2,
                            0.2,
                            0.2,
                            0.05
                    );
                }
            }
        }
    }

    /**
     * Three controllers run side by side. The attack controller plays the swing while the synced
     * flag is set. The movement controller yields during death or a swing so it does not compete
     * with those animations. The death controller holds the death pose.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<TyrfingEntity> attackController = new AnimationController(
                this,
                "attack_controller",
                2,
                state -> this.isAttacking() ? state.setAndContinue(ANIM_ATTACK) : PlayState.STOP
        );
        // The name "attack" must match the triggerAnim call in startAttack. Renaming one without
        // the other stops the triggered animation.
        attackController.triggerableAnim("attack", ANIM_ATTACK);
        controllers.add(new AnimationController[]{attackController});
        controllers.add(
                new AnimationController(
                        this,
                        "move_controller",
                        4,
                        state -> {
                            if (this.m_21224_()) {
                                return PlayState.STOP;
                            } else if (this.isAttacking()) {
                                return PlayState.STOP;
                            } else {
                                // Between walk and idle, the choice depends only on whether
                                // GeckoLib reports the entity as moving.
                                return state.isMoving() ? state.setAndContinue(ANIM_WALK) : state.setAndContinue(ANIM_IDLE);
                            }
                        }
                )
        );
        controllers.add(
                new AnimationController(this, "death_controller", 0, state -> this.m_21224_() ? state.setAndContinue(ANIM_DEATH) : PlayState.STOP)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Forge's spawning packet is used so that clients can construct this modded entity.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /**
     * Replaces the inherited instant melee strike with startAttack, so damage is delayed to the
     * swing's hit tick and goes through performAttackHit's checks.
     */
    static class TyrfingMeleeGoal extends MeleeAttackGoal {
        private final TyrfingEntity mob;

        public TyrfingMeleeGoal(TyrfingEntity mob, double speed, boolean longMemory) {
            super(mob, speed, longMemory);
            this.mob = mob;
        }

        protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
            double reach = this.m_6639_(enemy);
            // Three conditions gate a swing: the squared distance is within reach, the inherited
            // readiness check passes, and no swing is running. The readiness state is then reset
            // before the swing starts, so the goal's own cooldown spaces out consecutive swings.
            if (distToEnemySqr <= reach && this.m_25564_() && !this.mob.isAttacking()) {
                this.m_25563_();
                this.mob.startAttack();
            }
        }

        /**
         * The reach is compared with a squared distance. For example, with an m_20205_ value of
         * 0.6 for both mob and enemy, (0.6 × 2) × (0.6 × 2) + 0.6 = 1.44 + 0.6 = 2.04.
         */
        protected double m_6639_(LivingEntity enemy) {
            // 扩大判定：宽范围
            return (double) (this.mob.m_20205_() * 2.0F * this.mob.m_20205_() * 2.0F) + enemy.m_20205_();
        }
    }
}
