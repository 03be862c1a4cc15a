/*
 * Performs the ultimate on the server. When hasEnergy is true and the capability holds at least
 * 100 Final_Energy, it spends 100, sets damage_immunity to 55 and syncs. For a living entity it
 * then queues a visual at tick 25 and a damage check plus heal at tick 40, both at the position
 * captured at cast time. In every other case nothing changes.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoFinal {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // The flag alone is not enough; the stored Final_Energy must also reach 100, so a
            // value of 99.5 does nothing.
            if (hasEnergy && vars.Final_Energy >= 100.0) {
                // --- 释放逻辑：消耗能量 ---
                vars.Final_Energy -= 100.0;
                vars.damage_immunity = 55.0; // 释放时执行霸体，持续55帧
                vars.syncPlayerVariables(entity);

                // A non-living entity still pays the energy and gains immunity, but nothing is
                // scheduled for it.
                if (entity instanceof LivingEntity livingEntity) {
                    // 根据生命值百分比计算伤害和治疗量
                    float healAmount = 0;
                    float damage = 0;
                    float maxHealth = livingEntity.m_21233_();
                    float currentHealth = livingEntity.m_21223_();

                    // Below half health, the heal is half of max and the damage value is 3;
                    // otherwise they are 30% and 2. For example, with max 20 and current 9, 9 < 10
                    // gives heal 10 and damage 3; with current 12 the result is heal 6 and damage
                    // 2.
                    if (currentHealth < maxHealth * 0.5f) {
                        healAmount = maxHealth * 0.5f;
                        damage = 3f;
                    } else {
                        healAmount = maxHealth * 0.3f;
                        damage = 2f;
                    }

                    // 捕获伤害值供内部逻辑调用
                    final float finalDamage = damage;
                    final float finalHealAmount = healAmount;

                    // 锁定常量参数，确保服务端执行时位置不随玩家移动
                    final double cx = entity.m_20185_();
                    final double cy = entity.m_20186_();
                    final double cz = entity.m_20189_();

                    // --- 1. 视觉特效：播放粒子 ---
                    ImaginaryBranchMod.queueServerWork(25, () -> {
                        photon_call.spawn(entity, "photon:hutao_final", cx, cy + 1.0, cz, 1.0);
                    });

                    // --- 2. 判定执行 ---
                    ImaginaryBranchMod.queueServerWork(40, () -> {
                        DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.PIERCE, 5.5, 11.0, finalDamage, true);

                        // 执行治疗
                        float finalHealth = Math.min(livingEntity.m_21223_() + finalHealAmount, livingEntity.m_21233_());
                        livingEntity.m_21153_(finalHealth);
                    });
                }
            }
            // --- 能量不足：不执行任何逻辑 ---
        });
    }
}
