/*
 * Performs the special attack on the server, choosing one of two variants by whether the
 * HUTAO_SKILL effect is present at call time. Both variants capture the yaw and a point one block
 * ahead along the look vector. Both queue a visual at tick 3 and three damage checks at ticks 4, 6
 * and 8. The boosted variant spawns one effect and uses a damage value of 6.0, while the plain
 * variant spawns the same effect twice and uses 3.0. Only the boosted variant grants Final_Energy,
 * and the capability is synced once at the end.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoSPAttack {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            // 检查 Hutao 的加速/技能BUFF
            boolean hasSkill = livingEntity.m_21023_(ImaginaryBranchModMobEffects.HUTAO_SKILL.get());

            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {

                // --- 常量锁定 ---
                float myYaw = entity.m_146908_();
                // X and Z are fixed now, but each visual lambda reads y when it runs, so only the
                // effect's height follows the entity over the 3-tick delay.
                double targetX = entity.m_20185_() + entity.m_20154_().f_82479_ * 1.0;
                double targetZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 1.0;

                if (hasSkill) {
                    // --- 逻辑 A：已加速，一次光效，3 次伤害判定，间隔 2 Tick ---
                    // 视觉
                    ImaginaryBranchMod.queueServerWork(3, () -> photon_call.spawn(entity, "photon:hutao_skill_sp_attack", targetX, entity.m_20186_() + 1.0, targetZ, 0.9, myYaw));

                    // 伤害判定
                    ImaginaryBranchMod.queueServerWork(4, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 6.0, true));
                    ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 6.0, true));
                    ImaginaryBranchMod.queueServerWork(8, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 6.0, true));

                    // 能量结算：加速状态下大招 +2，同步深度 >= 3 额外 +4
                    variables.Final_Energy += 2.0;
                    if (variables.Current_Sync_Depth >= 3) {
                        variables.Final_Energy += 4.0;
                    }

                } else {
                    // --- 逻辑 B：未加速，生成 2 次重叠光效 ---
                    // 视觉
                    ImaginaryBranchMod.queueServerWork(3, () -> {
                        photon_call.spawn(entity, "photon:hutao_sp_attack", targetX, entity.m_20186_() + 1.0, targetZ, 1.0, myYaw);
                        // This second call repeats the first with the same point, scale and yaw,
                        // stacking two copies of the effect.
                        photon_call.spawn(entity, "photon:hutao_sp_attack", targetX, entity.m_20186_() + 1.0, targetZ, 1.0, myYaw);
                    });

                    // 伤害判定：tick 4, 6, 8
                    ImaginaryBranchMod.queueServerWork(4, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 3.0, true));
                    ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 3.0, true));
                    ImaginaryBranchMod.queueServerWork(8, () -> DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 3.0, true));
                }

                // 能量变动后立即同步
                variables.syncPlayerVariables(entity);
            });
        }
    }
}
