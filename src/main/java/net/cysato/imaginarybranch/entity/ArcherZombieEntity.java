/*
 * Defines a hostile bow-using mob with GeckoLib animation. Its combat runs in ArcherBowAttackGoal,
 * which moves through an integer attack state: 0 for chasing or idle, 1 for drawing, 2 for
 * releasing and 3 for retreating. The goal writes that state on the server into synced entity
 * data, and the client-side animation controller reads it to choose the clip, so the state value
 * is the only link between the AI and the visuals.
 */
package net.cysato.imaginarybranch.entity;

import java.util.EnumSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 弓箭僵尸
 * - 循环动画：idle / move / run
 * - 攻击动画：bow_pull(拉弓持续) + bow_release(10tick松弦，结束回归循环)
 */
public class ArcherZombieEntity extends Monster implements GeoEntity {

    // 0:循环, 1:拉弓, 2:松弦, 3:后撤
    private static final EntityDataAccessor<Integer> ATTACK_STATE = SynchedEntityData.m_135353_(ArcherZombieEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The loop clips cover state 0 and retreating, and which one plays depends on the state and on
     * movement.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_MOVE = RawAnimation.begin().thenLoop("move");
    private static final RawAnimation ANIM_RUN = RawAnimation.begin().thenLoop("run");
    /**
     * Play-and-hold keeps the final drawn pose on screen for the whole 28-tick charge.
     */
    private static final RawAnimation ANIM_BOW_PULL = RawAnimation.begin().thenPlayAndHold("bow_pull");
    /**
     * This clip plays once and covers the 10-tick release window before state 0 returns.
     */
    private static final RawAnimation ANIM_BOW_RELEASE = RawAnimation.begin().thenPlay("bow_release");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ArcherZombieEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 5;
    }

    /**
     * Starts from the base monster attributes and overrides four values. The 5.0 attribute is read
     * back in performRangedAttack as the arrow's base damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // New entities start in state 0, the looping animation state.
        this.f_19804_.m_135372_(ATTACK_STATE, 0);
    }

    public int getAttackState() { return this.f_19804_.m_135370_(ATTACK_STATE); }
    public void setAttackState(int state) { this.f_19804_.m_135381_(ATTACK_STATE, state); }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // The bow goal outranks strolling and looking, so while it runs its MOVE and LOOK flags
        // keep those lower goals from taking over. The arguments are speed 1.0, attack radius 15
        // and retreat radius 6, and all three distances are compared squared.
        this.f_21345_.m_25352_(2, new ArcherBowAttackGoal(this, 1.0D, 15.0F, 6.0F));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet is used so that this modded entity type is created on the client.
        return NetworkHooks.getEntitySpawningPacket(this);
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 5 ticks. Checks run in order of release, draw, retreat,
        // moving and idle, so attack states win over movement; a retreating mob shows run even
        // though it is moving.
        controllers.add(new AnimationController<>(this, "controller", 5, event -> {
            int state = this.getAttackState();
            if (state == 2) {
                event.getController().setAnimation(ANIM_BOW_RELEASE);
                return PlayState.CONTINUE;
            }
            if (state == 1) {
                event.getController().setAnimation(ANIM_BOW_PULL);
                return PlayState.CONTINUE;
            }
            if (state == 3) {
                event.getController().setAnimation(ANIM_RUN);
                return PlayState.CONTINUE;
            }
            if (event.isMoving()) {
                event.getController().setAnimation(ANIM_MOVE);
                return PlayState.CONTINUE;
            }
            event.getController().setAnimation(ANIM_IDLE);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }


    /**
     * A per-tick state machine driven by the synced attack state, with tick counters for charging,
     * releasing, retreating and cooldown.
     */
    public static class ArcherBowAttackGoal extends Goal {
        private final ArcherZombieEntity mob;
        private final double speedModifier;
        private final float attackRadius;
        private final float retreatRadius;

        /**
         * The -1 start value is replaced by 10 each time the goal starts.
         */
        private int attackCooldown = -1;
        private int chargeTime = 0;
        private int releaseTime = 0;
        private int retreatTicks = 0;
        private int volleyCount = 0;

        public ArcherBowAttackGoal(ArcherZombieEntity mob, double speedModifier, float attackRadius, float retreatRadius) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.attackRadius = attackRadius;
            this.retreatRadius = retreatRadius;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Runs whenever the mob has a target, with no check on distance or line of sight.
         */
        @Override
        public boolean m_8036_() { return this.mob.m_5448_() != null; }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8056_() {
            // The first draw can start only after 10 ticks in state 0.
            this.attackCooldown = 10;
            this.chargeTime = 0;
            this.releaseTime = 0;
            this.retreatTicks = 0;
            this.volleyCount = 0;
            this.mob.setAttackState(0);
        }

        @Override
        public void m_8041_() {
            // Resetting to 0 keeps the client from being stuck in the draw or run pose after the
            // target is lost. The cooldown is left as it is, but the next start sets it again.
            this.mob.setAttackState(0);
            this.chargeTime = 0;
            this.releaseTime = 0;
            this.retreatTicks = 0;
            this.volleyCount = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            if (target == null) return;

            // The squared distance is compared against squared radii, for example 15 becomes 225
            // and 6 becomes 36.
            double distanceSq = this.mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            boolean canSee = this.mob.m_21574_().m_148306_(target);
            int state = this.mob.getAttackState();

            // 后撤
            if (state == 3) {
                this.faceTarget(target); // 面朝玩家
                this.retreatTicks--;

                // The retreat ends after 20 ticks, or earlier once the target is more than 15
                // blocks away, and then a 5-tick cooldown runs before the next draw.
                if (this.retreatTicks <= 0 || distanceSq > this.attackRadius * this.attackRadius) {
                    this.mob.setAttackState(0);
                    this.attackCooldown = 5; // 后撤后等待 0.25秒 进入攻击准备
                } else {
                    this.retreatFrom(target);
                }
                return;
            }

            // ====== 拉弓 ======
            if (state == 1) {
                // Navigation stops each drawing tick so the mob stands still while aiming.
                this.mob.m_21573_().m_26573_();
                this.faceTarget(target);
                this.chargeTime++;

                // On the 28th charge tick the arrow is fired and the state changes to release in
                // the same tick.
                if (this.chargeTime >= 28) { // 1.4秒缓冲时间
                    this.mob.setAttackState(2);
                    this.performRangedAttack(target);
                    this.chargeTime = 0;
                    this.releaseTime = 0;
                }
                return;
            }

            // ====== 松弦 ======
            if (state == 2) {
                this.mob.m_21573_().m_26573_();
                this.faceTarget(target);
                this.releaseTime++;

                // After 10 release ticks a 40-tick cooldown starts. Since the cooldown only counts
                // down in state 0, shots in range come about 78 ticks apart: 28 charge, 10 release
                // and 40 cooldown.
                if (this.releaseTime >= 10) { // 0.5秒松弦
                    this.mob.setAttackState(0);
                    this.releaseTime = 0;
                    this.attackCooldown = 40; // 强制开启2秒长冷却
                }
                return;
            }

            // ====== 正常追击阶段 ======
            this.faceTarget(target);
            // The cooldown counts down every state-0 tick, whether the mob is chasing or holding
            // position.
            this.attackCooldown--;

            boolean tooClose = distanceSq < this.retreatRadius * this.retreatRadius;

            // Retreat comes before shooting, so a visible target within 6 blocks always makes the
            // mob back off first.
            if (tooClose && canSee) {
                this.mob.setAttackState(3);
                this.retreatTicks = 20; // 后撤 1 秒
                this.retreatFrom(target);
                return;
            }

            // Within 15 blocks and in sight, the mob holds still; out of range or out of sight, it
            // chases.
            if (distanceSq <= this.attackRadius * this.attackRadius && canSee) {
                this.mob.m_21573_().m_26573_();

                // The volley size is picked when the draw starts and read when the shot is fired:
                // three arrows with a 20% chance, otherwise one.
                if (this.attackCooldown <= 0) {
                    this.mob.setAttackState(1);
                    this.chargeTime = 0;
                    // 20% 概率发动三连射
                    this.volleyCount = this.mob.m_217043_().m_188501_() < 0.2F ? 3 : 1;
                }
            } else {
                this.mob.m_21573_().m_5624_(target, this.speedModifier);
            }
        }

        /**
         * 同步全部 Yaw 字段，使身体与头部朝向一致
         */
        private void faceTarget(LivingEntity target) {
            // 30度/tick 转速
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            double dx = target.m_20185_() - this.mob.m_20185_();
            double dz = target.m_20189_() - this.mob.m_20189_();
            // The mob turns only when the horizontal offset is large enough; a target almost
            // straight above or below gives no yaw update.
            if (dx * dx + dz * dz < 1.0E-6) return;
            // atan2 in degrees minus 90 gives Minecraft yaw. For example, a target on +Z gives 90
            // - 90 = 0, and one on +X gives 0 - 90 = -90.
            float targetYaw = (float) (Mth.m_14136_(dz, dx) * 180F / Math.PI) - 90.0F;
            float wrappedYaw = Mth.m_14177_(targetYaw);

            // Each setter is paired with a direct write of the same field, so no yaw value keeps
            // an older angle.
            this.mob.m_146922_(wrappedYaw);
            this.mob.f_19859_ = wrappedYaw;
            this.mob.m_5616_(wrappedYaw);
            this.mob.f_20886_ = wrappedYaw;
            this.mob.m_5618_(wrappedYaw);
            this.mob.f_20884_ = wrappedYaw;
        }

        private void retreatFrom(LivingEntity target) {
            double dx = this.mob.m_20185_() - target.m_20185_();
            double dz = this.mob.m_20189_() - target.m_20189_();
            double len = Math.sqrt(dx * dx + dz * dz);
            // If the mob is within 0.001 of the target horizontally, the direction is left
            // unnormalized, so the retreat point ends up almost at the mob's own position.
            if (len > 0.001) { dx /= len; dz /= len; }
            // The retreat point is 8 blocks straight away from the target at the mob's own height,
            // and the mob moves there at 3.2 times the speed modifier, which is 3.2 with the 1.0
            // used here.
            double retreatX = this.mob.m_20185_() + dx * 8.0;
            double retreatZ = this.mob.m_20189_() + dz * 8.0;
            this.mob.m_21573_().m_26519_(retreatX, this.mob.m_20186_(), retreatZ, this.speedModifier * 3.2);
        }

        private void performRangedAttack(LivingEntity target) {
            Level level = this.mob.m_9236_();
            float baseDamage = (float) this.mob.m_21133_(Attributes.f_22281_);

            double dx = target.m_20185_() - this.mob.m_20185_();
            double dy = target.m_20227_(0.3333333333333333D) - this.mob.m_20188_();
            double dz = target.m_20189_() - this.mob.m_20189_();
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);

            if (this.volleyCount > 1) {
                // 三连射逻辑：发射30度扇形三支箭
                for (int i = 0; i < this.volleyCount; i++) {
                    Arrow arrow = new Arrow(level, this.mob);
                    // With three arrows, i = 0, 1, 2 gives (i - 1) * 15, which is -15, 0 and 15
                    // degrees. The horizontal aim vector is then turned about the vertical axis by
                    // that angle.
                    float spreadAngle = (i - (this.volleyCount - 1) / 2.0F) * 15.0F; // -15, 0, 15 度
                    double rad = Math.toRadians(spreadAngle);
                    double rotX = dx * Math.cos(rad) - dz * Math.sin(rad);
                    double rotZ = dx * Math.sin(rad) + dz * Math.cos(rad);

                    // The vertical aim is raised by 0.2 times the horizontal distance, for example
                    // by 2 blocks at 10 blocks away. Volley arrows take 2.0 as the last shot
                    // argument where the single shot takes 0.5.
                    arrow.m_6686_(rotX, dy + horizontalDist * 0.2, rotZ, 1.6F, 2.0F);
                    // Each volley arrow deals 70% of the base damage, so 5.0 becomes 3.5.
                    arrow.m_36781_(baseDamage * 0.7); // 副伤
                    level.m_7967_(arrow);
                }
            } else {
                // 普通单发
                Arrow arrow = new Arrow(level, this.mob);
                arrow.m_6686_(dx, dy + horizontalDist * 0.2, dz, 1.6F, 0.5F);
                // A single arrow deals the full attribute value.
                arrow.m_36781_(baseDamage);
                level.m_7967_(arrow);
            }

            // 同步射击音效
            level.m_6263_(null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(), SoundEvents.f_12382_, SoundSource.HOSTILE, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
        }
    }
}
