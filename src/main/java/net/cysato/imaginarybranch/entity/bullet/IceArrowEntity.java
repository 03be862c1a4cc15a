/*
 * Ice projectile that, on hitting an entity with a known shooter while the level's m_5776_() is
 * false, deals damage through DamageExecutor and builds a per-target freeze value kept in the
 * target's persistent data under "ImaginaryBranchFreezeValue". Each hit adds a random amount
 * scaled by the shooter's Current_Sync_Depth and reapplies FORCED_FREEZE with an amplifier tied to
 * that value capped at 100. At 100 or more it places an SYQIceEntity over the target, may grant
 * the shooter energy and resets the stored value to 0. Every hit then destroys the arrow, and the
 * tick override also destroys it after 80 ticks or once f_36703_ is set.
 */
package net.cysato.imaginarybranch.entity.bullet;

import java.util.List;

import net.cysato.imaginarybranch.api.ForcedEffectClear;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.entity.PartEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class IceArrowEntity extends AbstractArrow implements GeoEntity {

    /**
     * GeckoLib animation state for this instance, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Passed as the bonus argument to DamageExecutor.executeAt on hit; stays 0 unless
     * setAdditionalDamage is called before the arrow lands.
     */
    private double additionalDamage = 0;
    /**
     * Counts m_8119_ calls; the arrow is destroyed on the 80th.
     */
    private int flightTimer = 0;

    public IceArrowEntity(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        // m_36781_ gets 0.0 because the hit handler computes damage itself through DamageExecutor.
        this.m_36781_(0.0);
        this.m_20242_(true);
    }

    public void setAdditionalDamage(double damage) {
        this.additionalDamage = damage;
    }

    /**
     * The shooter-only logic is gated on a non-null shooter and m_5776_() being false, but the
     * arrow is destroyed at the end whichever branch runs.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        Entity shooter = this.m_19749_();

        if (!this.m_9236_().m_5776_() && shooter != null) {

            // 击中发射者时直接销毁子弹
            if (target.equals(shooter)) {
                this.m_146870_();
                return;
            }

            // 1. 基础伤害
            DamageExecutor.executeAt(shooter, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    ImaginaryBranchDamageTypes.IB_NORMAL, 0.5D, 1.0D, additionalDamage, false);

            // 2. 寻找真实目标（多部件实体取其父实体）
            LivingEntity realTarget = null;
            // A plain LivingEntity is used directly; a PartEntity with a living parent sends the
            // freeze to the parent, so all parts of one body share one counter. Any other target
            // only takes the damage above.
            if (target instanceof LivingEntity living) {
                realTarget = living;
            } else if (target instanceof PartEntity<?> partEntity && partEntity.getParent() instanceof LivingEntity parentLiving) {
                realTarget = parentLiving;
            }

            // Checked again because a part's parent can be the shooter even when the part itself
            // is not.
            if (realTarget != null && !realTarget.equals(shooter)) {

                // 3. 冰冻值累加逻辑
                int currentFreeze = realTarget.getPersistentData().m_128451_("ImaginaryBranchFreezeValue");

                // One-element array so the ifPresent lambda can write the depth out; it stays 0.0
                // when the shooter lacks the capability, which gives the small increment and no
                // energy.
                double[] syncDepth = {0.0};
                shooter.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(variables -> syncDepth[0] = variables.Current_Sync_Depth);

                // 追加冰冻值
                int increment = (syncDepth[0] >= 5.0) ? (f_19796_.m_188503_(6) + 5) : (f_19796_.m_188503_(5) + 1);
                // With depth 5 or more the increment is 5 to 10, otherwise 1 to 5. Example: stored
                // 97, depth 6, roll 4 gives 97 + 9 = 106.
                currentFreeze += increment;

                // 用于渲染状态条和视觉判定的数值，最大 100
                int displayFreeze = Math.min(currentFreeze, 100);

                // 清除旧的冻结效果后重新施加
                final LivingEntity finalTarget = realTarget;
                ForcedEffectClear.execute(() -> finalTarget.m_21195_(ImaginaryBranchModMobEffects.FORCED_FREEZE.get()));
                // 40-tick effect whose amplifier is displayFreeze - 1, so a value of 1 gives
                // amplifier 0 and 100 gives 99; Math.max keeps it at least 0.
                realTarget.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.FORCED_FREEZE.get(), 40, Math.max(0, displayFreeze - 1), false, false, true));

                // 实时反馈当前冰冻值
                if (realTarget instanceof Player targetPlayer) {
                    // Shows the capped value, so a stored sum of 106 still reads 100/100.
                    targetPlayer.m_5661_(Component.m_237113_("冰冻值: " + displayFreeze + "/100"), true);
                }

                // 4. 达到 100 点：重置 NBT，生成冰雕，并给予回能
                if (currentFreeze >= 100) {
                    // The target's box grown by 1 block each way; if any SYQIceEntity is already
                    // there no second one is spawned, but the energy grant and reset below still
                    // happen.
                    AABB searchBox = realTarget.m_20191_().m_82400_(1.0D);
                    List<SYQIceEntity> existingIce = this.m_9236_().m_45976_(SYQIceEntity.class, searchBox);

                    if (existingIce.isEmpty()) {
                        SYQIceEntity iceVisual = new SYQIceEntity(ImaginaryBranchModEntities.SYQ_ICE.get(), this.m_9236_());

                        float targetWidth = realTarget.m_20205_();
                        float targetHeight = realTarget.m_20206_();
                        // Scales against a 0.6 by 1.8 reference body: 0.6 by 1.8 gives 1.0 * 1.2 =
                        // 1.2, while 1.4 wide by 0.9 tall gives 2.33 * 1.2 = 2.8; the result is
                        // then clamped to 0.5 to 10.
                        float scale = Math.max(targetWidth / 0.6F, targetHeight / 1.8F) * 1.2F;
                        scale = Math.max(0.5F, Math.min(scale, 10.0F));

                        iceVisual.setIceScale(scale);
                        // Placed at the target's own position so the ice covers it.
                        iceVisual.m_6034_(realTarget.m_20185_(), realTarget.m_20186_(), realTarget.m_20189_());
                        this.m_9236_().m_7967_(iceVisual);
                    }

                    // 同步深度至少为 1 时给予发射者 10 点能量
                    if (syncDepth[0] >= 1.0) {
                        // Uses the depth read before this hit; syncPlayerVariables pushes the new
                        // Final_Energy after each grant.
                        shooter.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                            vars.Final_Energy += 10.0;
                            vars.syncPlayerVariables(shooter);
                        });
                    }

                    // 成功触发爆发后，底层真实数值归零，准备迎接下一轮
                    currentFreeze = 0;
                }

                // 5. 写入底层真实数值
                realTarget.getPersistentData().m_128405_("ImaginaryBranchFreezeValue", currentFreeze);
            }
        }
        // Reached on every path except the self-hit early return, which destroys the arrow itself,
        // so no hit leaves the arrow alive.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }
    /**
     * One controller with a 0-tick transition, driven by predicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar animationData) { animationData.add(new AnimationController(this, "controller", 0, this::predicate)); }
    /**
     * Sets the same looping clip on every call and always continues, so the idle loop never stops.
     */
    private PlayState predicate(AnimationState<IceArrowEntity> event) { event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.death_bullet.idle")); return PlayState.CONTINUE; }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.flightTimer++;
        // Checked before the particle and f_36703_ steps, so on the 80th tick nothing else runs.
        if (this.flightTimer >= 80) { this.m_146870_(); return; }
        // Emits one particle per tick at the arrow's position with zero velocity, only while
        // m_5776_() is true.
        if (this.m_9236_().m_5776_()) { this.m_9236_().m_7106_(ParticleTypes.f_175821_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D); }
        // Destroys the arrow as soon as f_36703_ is true after the super tick.
        if (this.f_36703_) { this.m_146870_(); }
    }
}
