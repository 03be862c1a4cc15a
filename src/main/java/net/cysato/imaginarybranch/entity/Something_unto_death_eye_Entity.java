/*
 * A stationary monster that loops an idle animation and reacts to two events on the server. When
 * damage registers while it is still alive, it tries up to 16 random nearby spots to relocate to,
 * stopping at the first success with a teleport sound. When it dies, it lowers the DeathMark
 * counter in the attacker's MianMianVariables capability by one, never below zero. Movement comes
 * only from these relocation attempts, because createAttributes gives it zero movement speed.
 */
package net.cysato.imaginarybranch.entity;

import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

// 重点：必须加上 implements GeoEntity
public class Something_unto_death_eye_Entity extends Monster implements GeoEntity {

    // 1. 定义动画缓存
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Something_unto_death_eye_Entity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Zero movement speed together with full knockback resistance (1.0) keeps the eye in place, so
     * the teleport loop in the damage handler is its only way to change position.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0D) // 血量
                .m_22268_(Attributes.f_22284_, 10.0D) // 盔甲值
                .m_22268_(Attributes.f_22279_, 0.0D)  // 移动速度：紧贴地面0移速，不能移动
                .m_22268_(Attributes.f_22278_, 1.0D); // 击退抵抗
    }

    /**
     * The inherited damage result is computed first and returned unchanged. Whether or not a
     * relocation succeeds, callers see the same hurt outcome, and nothing here runs on the client
     * side.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 1. 执行正常的受伤逻辑（扣血，计算护甲等）
        boolean wasHurt = super.m_6469_(source, amount);

        // 2. 逻辑判断：如果受伤成功，且实体还活着，且在服务端运行
        if (wasHurt && this.m_6084_() && !this.m_9236_().f_46443_) {

            // 3. 尝试随机传送
            // 我们尝试最多 16 次来寻找一个符合条件的落脚点
            for (int i = 0; i < 16; i++) {
                // 获取当前位置
                double currentX = this.m_20185_();
                double currentY = this.m_20186_();
                double currentZ = this.m_20189_();

                // 计算随机偏移量：x 和 z 在 -5 到 5 之间，y 在 -2 到 7 之间
                // 这里的逻辑是：在当前位置附近随机找个新点
                double targetX = currentX + (this.m_217043_().m_188500_() - 0.5d) * 10.0d;
                // The integer draw of 10 yields 0 to 9, so subtracting 2 gives the -2 to 7 range.
                // For example, a draw of 0 drops the target by 2 blocks and a draw of 9 raises it
                // by 7. For X and Z, a fractional draw of 0.8 gives (0.8 - 0.5) * 10 = +3.0.
                double targetY = currentY + (this.m_217043_().m_188503_(10) - 2.0d);
                double targetZ = currentZ + (this.m_217043_().m_188500_() - 0.5d) * 10.0d;

                // 尝试传送到目标坐标
                if (this.m_20984_(targetX, targetY, targetZ, true)) {
                    // 传送成功后：
                    // 播放末影人传送的音效
                    this.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
                    // 跳出循环
                    break;
                }
            }
        }

        // If all 16 attempts are rejected, no sound plays.
        return wasHurt;
    }

    // 3. 注册动画控制器
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller has a transition time of 0 and always returns the looping idle
        // animation, so the eye shows no other animation state.
        controllers.add(new AnimationController<>(this, "idle_controller", 0, event -> {
            // 循环播放 idle 动画
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    // 4. 定义 cache 的获取器
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


    /**
     * The inherited death logic runs first. The counter change below happens once per call and
     * only on the server.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);

        // 逻辑触发：必须在服务端执行，防止客户端预判导致数据不同步
        if (!this.m_9236_().f_46443_) {
            // 获取尝试杀死该生物的实体（通常是玩家）
            Entity attacker = cause.m_7639_();

            // A damage source that reports no entity leaves every counter untouched, as does an
            // attacker without the capability, since ifPresent then skips the lambda.
            if (attacker != null) {
                // 获取攻击者的能力数据
                attacker.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent(capability -> {
                    // 消耗一层。DeathMark 至少降到 0
                    if (capability.DeathMark > 0) {
                        // For example, DeathMark 3 becomes 2, while a DeathMark of 0 stays 0
                        // because of the guard above.
                        capability.DeathMark--;
                    }
                });
            }
        }
    }
}
