/*
 * Applies the server side of one hit in a six-stage combo: it credits resources in the player
 * variables capability, spawns a photon effect aimed by the entity's yaw, and queues one or more
 * DamageExecutor calls a few ticks later through ImaginaryBranchMod.queueServerWork. The
 * comboStage argument chooses which resource is credited, which effect is spawned and when damage
 * lands.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoSkillCombo {

    /**
     * A null entity returns at once; an entity without the capability skips the resource step but
     * still gets its effects and damage.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Stages 1 to 4 build skill energy and stages 5 and 6 build ZZZ_Bean, while every call
            // adds one Final_Energy, or two when Current_Sync_Depth is at least 3. For example,
            // stage 5 at depth 3 gives one ZZZ_Bean and two Final_Energy, and a stage outside 1 to
            // 6 only gets the Final_Energy credit.
            if (comboStage >= 1 && comboStage <= 4) vars.ZZZ_Energy_Skill += 1.0;
            if (comboStage == 5 || comboStage == 6) vars.ZZZ_Bean += 1.0;
            vars.Final_Energy += 1.0;
            if (vars.Current_Sync_Depth >= 3.0) {
                vars.Final_Energy += 1.0;
            }
            // Synced once, after every change to vars has been made.
            vars.syncPlayerVariables(entity);
        });

        float yaw = entity.m_146908_();
        // rad is computed once and captured by the delayed lambdas, so later effects keep the
        // facing from this call, while the entity coordinates inside those lambdas are read when
        // they run.
        double rad = Math.toRadians(yaw);

        // 按连段阶段生成特效并延迟结算伤害
        switch (comboStage) {
            case 1 -> {
                // The offset is cos and sin of the yaw on the first and third coordinates: yaw 90
                // gives cos 0 and sin 1, so one unit is added to the third coordinate only.
                photon_call.spawn(entity, "photon:hutao_attack_1", entity.m_20185_() + Math.cos(rad), entity.m_20186_() + 1.0, entity.m_20189_() + Math.sin(rad), 0.6, 0.0F, yaw, 0.0F);
                ImaginaryBranchMod.queueServerWork(5, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 2.0, true));
            }

            case 2 -> {
                // Stage 2 places its effect two units along the m_20154_ vector instead of using
                // the yaw trigonometry.
                double targetX2 = entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0;
                double targetZ2 = entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0;
                photon_call.spawn(entity, "photon:hutao_skill_sp_attack", targetX2, entity.m_20186_() + 1.1, targetZ2, 0.6, yaw);
                ImaginaryBranchMod.queueServerWork(3, () -> DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.PIERCE, 2.0, 4.0, 2.0, true));
            }

            case 3 -> {
                photon_call.spawn(entity, "photon:hutao_attack_3", entity.m_20185_() + Math.cos(rad), entity.m_20186_() + 1.0, entity.m_20189_() + Math.sin(rad), 0.6, 0.0F, yaw, 0.0F);
                ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 2.5, 5.0, 2.4, true));
            }

            case 4 -> {
                // This offset is a quarter turn from stage 1's and 1.5 long: yaw 0 gives -sin 0
                // and cos 1, so 1.5 is added to the third coordinate.
                photon_call.spawn(entity, "photon:hutao_attack_4", entity.m_20185_() - Math.sin(rad) * 1.5, entity.m_20186_() + 2.0, entity.m_20189_() + Math.cos(rad) * 1.5, 0.6, -5.0F, yaw, -5.0F);
                ImaginaryBranchMod.queueServerWork(12, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 2.4, true));
            }

            case 5 -> {
                photon_call.spawn(entity, "photon:hutao_attack_56", entity.m_20185_() + Math.cos(rad), entity.m_20186_() + 1.0, entity.m_20189_() + Math.sin(rad), 0.6, 0.0F, yaw, 0.0F);
                // Stages 5 and 6 split the hit into two delayed damage calls, and both pass 0.0 as
                // the first DamageExecutor value where stages 1 to 4 pass 2.0 or 2.5.
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    photon_call.spawn(entity, "photon:hutao_attack_4", entity.m_20185_() - Math.sin(rad) * 1.5, entity.m_20186_() + 2.0, entity.m_20189_() + Math.cos(rad) * 1.5, 0.6, -5.0F, yaw, -5.0F);
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 2.0, true);
                });
                ImaginaryBranchMod.queueServerWork(10, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.5, 7.0, 2.0, true));
            }

            case 6 -> {
                photon_call.spawn(entity, "photon:hutao_attack_56", entity.m_20185_() + Math.cos(rad), entity.m_20186_() + 1.0, entity.m_20189_() + Math.sin(rad), 0.4, 10.0F, yaw, 10.0F);
                ImaginaryBranchMod.queueServerWork(7, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 3.0, true));
                // This second effect at tick 8 lands between the damage calls at ticks 7 and 11,
                // placed from wherever the entity stands at that moment.
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    photon_call.spawn(entity, "photon:hutao_attack_56", entity.m_20185_() + Math.cos(rad), entity.m_20186_() + 1.0, entity.m_20189_() + Math.sin(rad), 0.6, 0.0F, yaw, 0.0F);
                });
                ImaginaryBranchMod.queueServerWork(11, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.5, 7.0, 3.0, true));
            }
        }
    }
}
