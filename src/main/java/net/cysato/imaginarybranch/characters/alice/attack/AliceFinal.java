/*
 * Runs Alice's finisher on the server. When sufficient_energy is set, it spends 100 Final_Energy,
 * sets damage_immunity to 120, adds 6 beans and applies a 130-tick movement freeze. It then spawns
 * the burst effect and queues a laceration status plus 13 rounds of area damage around one fixed
 * point. With insufficient energy nothing happens at all, not even a sync.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.alice.cravefive.AliceCraveFiveSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.cysato.imaginarybranch.playerthings.damagepack.NegativeStatusExecutor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class AliceFinal {
    public static void execute(LevelAccessor world, Entity entity, boolean sufficient_energy) {
        if (entity == null) {
            return;
        }

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

            // 这里负责处理扣能量和豆子积攒
            if (sufficient_energy == true) {
                capability.Final_Energy -= 100;
                capability.damage_immunity = 120;
                capability.ZZZ_Bean += 6;
                capability.syncPlayerVariables(entity);

                // 施加 130 ticks 的运动冻结
                if (entity instanceof LivingEntity livingEntity) {
                    // The freeze is added only when this condition holds, while the resource
                    // changes above have already been applied either way.
                    if (!livingEntity.m_9236_().m_5776_()) {
                        livingEntity.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 130, 1, false, false));
                    }
                }
            } else {
                // 能量不够不产生任何效果，直接返回
                return;
            }

            // 召唤爆发动画
            AliceCraveFiveSummon.spawn(entity, "final", 0F,1.0F, 100, 2, -2F, 1F, 0F, 0F, 0F);

            // The centre is computed once at cast time and captured by every queued task, so all
            // later blasts hit the same spot even if the entity moves. It sits 4.0 above the
            // entity and is offset horizontally by 5.0 times a vector's components.
            double centerX = entity.m_20185_() + entity.m_20154_().f_82479_ * 5.0D;
            double centerY = entity.m_20186_() + 4.0D;
            double centerZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 5.0D;

            // The thirteen delays keep steady 5-tick gaps from 40 to 70, then tighten to gaps of
            // 4, 2, 2, 1 and 1 up to tick 80, with a last blast at 92.
            int[] explosionTicks = {40, 45, 50, 55, 60, 65, 70, 74, 76, 78, 79, 80, 92};
            ImaginaryBranchMod.queueServerWork(40, () -> {
                NegativeStatusExecutor.execute(world, entity, centerX, centerY, centerZ, 20.0D, NegativeStatusExecutor.Type.LACERATION, 10, 100);
            });

            for (int tick : explosionTicks) {
                // Each listed tick runs both a cut damage and a percentage damage at the centre,
                // so the finisher makes 26 damage calls in total.
                ImaginaryBranchMod.queueServerWork(tick, () -> {
                    DamageExecutor.executeAt(entity, centerX, centerY, centerZ, ImaginaryBranchDamageTypes.CUT, 10.0D, 20.0D, 5.0D, true);
                    GlobalPercentageDamage.execute(world, entity, centerX, centerY, centerZ, 12.0D, 8.0D, 1.0D, 0.0D);
                });
            }
        });
    }
}
