/*
 * Holds a snapshot of one entity, taken when a FreezeZoneTick captures it, plus the damage and
 * knockback accumulated while the entity is held. The constructor records position, motion, fire,
 * fall distance and rotation, and for living entities also health, effects and a Mob's target.
 * enforceConstants writes these values back every tick so the entity cannot drift. FreezeZoneTick
 * updates the public counters and momentum fields and reads them in endFreeze.
 */
package net.cysato.imaginarybranch.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FreezeData {
    // 不变常量
    private final double x, y, z;
    public final Vec3 initialMomentum; // 初始动量 (final)
    private final int fireTicks;
    private final float fallDistance;

    // 经过转换后的动量（strength和临时速度）
    public Vec3 synthesizedMomentum = Vec3.f_82478_;

    // 记忆快照 (用于复原)
    private final float xRot, yRot;
    // 必须保留药水效果副本，因为原Map中的实例会被替换
    private Collection<MobEffectInstance> potionEffects = null;
    /**
     * Null for non-Mobs and for a Mob that had no target at capture. Because enforceConstants
     * reapplies it every tick, a null snapshot keeps clearing any target the Mob picks up
     * meanwhile.
     */
    private LivingEntity attackTarget = null;

    public float initialArmorValue = 0.0f;

    // === 状态累积 ===
    public float initialHealth = 0.0f; // 进入时血量
    /**
     * Set by FreezeZoneTick when recorded damage reaches initialHealth or when a death is
     * cancelled; endFreeze then kills the entity.
     */
    public boolean isDead = false;     // 逻辑上是否死亡
    public float healthLoss = 0.0f;    // 累积受到的伤害
    public float armorLoss = 0.0f;     // 护甲总伤计
    public int armorDurabilityLoss = 0;  //护甲掉磨

    /**
     * Must run at capture, before FreezeZoneTick zeroes the velocity, because initialMomentum is
     * added back to the entity in endFreeze.
     */
    public FreezeData(Entity entity) {
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.initialMomentum = entity.m_20184_(); // 记录进入瞬间的动量
        this.fireTicks = entity.m_20094_();
        this.fallDistance = entity.f_19789_;
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();

        if (entity instanceof LivingEntity living) {
            this.initialHealth = living.m_21223_();
            this.initialArmorValue = living.m_21230_();

            // 深拷贝药水效果
            this.potionEffects = living.m_21220_().stream()
                    .map(e -> new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_()))
                    .collect(Collectors.toList());

            if (living instanceof Mob mob) {
                this.attackTarget = mob.m_5448_();
            }
        }
    }

    // 每帧调用，确保所有 非动量 属性锁死，除了动量由外部控制
    public void enforceConstants(Entity entity) {
        entity.m_6034_(this.x, this.y, this.z); // 锁位置
        entity.f_19854_ = this.x; // 消除插值
        entity.f_19855_ = this.y;
        entity.f_19856_ = this.z;

        entity.m_7311_(this.fireTicks); // 锁火焰
        entity.f_19789_ = this.fallDistance; // 锁摔落距离

        // 锁朝向 (Server端直接设置rot)
        entity.m_146926_(xRot);
        entity.m_146922_(yRot);
        entity.f_19860_ = xRot; // 消除插值
        entity.f_19859_ = yRot;

        // 锁逻辑属性 (每帧清洗)
        if (entity instanceof LivingEntity living) {
            // 锁药水效果
            if (potionEffects != null) {
                // Swapping in fresh copies resets every duration to its snapshot
                // value. Effects cannot run down, and any effect added during the freeze is
                // dropped on the next tick.
                for (MobEffect type : new ArrayList<>(living.m_21221_().keySet())) {
                    // The key set is copied before the loop so that removals inside it do not act
                    // on the collection being iterated.
                    if (potionEffects.stream().noneMatch(e -> e.m_19544_() == type)) {
                        living.m_21195_(type);
                    }
                }
                for (MobEffectInstance effect : potionEffects) {
                    // A fresh copy is built every tick, so the snapshot instances stay inside this
                    // object and each tick starts again from the captured values.
                    MobEffectInstance copy = new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_());
                    MobEffectInstance current = living.m_21124_(effect.m_19544_());
                    if (current != null && current.m_19564_() == effect.m_19564_()) {
                        living.m_21221_().put(effect.m_19544_(), copy); // 直接替换，不重新应用属性
                    } else {
                        living.m_21195_(effect.m_19544_());
                        living.m_7292_(copy);
                    }
                }
            }

            // Runs every tick, so the captured target, or null, overrides any target the Mob chose
            // since the last tick.
            if (entity instanceof Mob mob) {
                mob.m_6710_(this.attackTarget);
            }
        }
    }
}
