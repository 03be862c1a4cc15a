/*
 * Server side of a combo stage. The method first updates resources in the capability according to
 * comboStage, then schedules that stage's damage hits. Stages 1–4 add 1 to ZZZ_Energy_Skill, and
 * stage 4 also sets damage_immunity to 25. Stage 5 adds 1 to ZZZ_Bean, sets immunity to 20 and
 * adds 2 to Final_Energy when Current_Sync_Depth is at least 4. A stage outside 1–5 changes no
 * values and queues no hits.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiCombo {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        if (entity == null) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            switch (comboStage) {
                case 1: case 2: case 3:
                    vars.ZZZ_Energy_Skill += 1.0;
                    break;
                case 4:
                    vars.ZZZ_Energy_Skill += 1.0;
                    vars.damage_immunity = 25.0;
                    break;
                case 5:
                    vars.ZZZ_Bean += 1.0;
                    vars.damage_immunity = 20.0;
                    // Example: a depth of 4.0 qualifies, 3.9 does not.
                    if (vars.Current_Sync_Depth >= 4.0)
                        vars.Final_Energy += 2.0;
                    break;
            }
            // The sync runs whenever the capability is present, even if no stage matched.
            vars.syncPlayerVariables(entity);
        });

        // Scheduling sits outside ifPresent, so the hits are queued even when the entity lacks the
        // capability.
        switch (comboStage) {
            case 1:
                // 第一段
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 3.0, false);
                });
                break;
            case 2:
                // 第二段
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 5.0, false);
                });
                break;
            case 3:
                // 第三段：第一次伤害
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 6.0, false);
                });
                // 第三段：第二次伤害
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                });
                break;
            case 4:
                // 第 10、12、14、16 tick 各造成一次伤害
                for (int i = 10; i <= 16; i += 2) {
                    ImaginaryBranchMod.queueServerWork(i, () -> {
                        DamageExecutor.execute(entity, 4.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 2.5, true);
                    });
                }
                break;
            case 5:
                // 第 2、4、6、8 tick 各造成一次伤害
                for (int i = 2; i <= 8; i += 2) {
                    ImaginaryBranchMod.queueServerWork(i, () -> {
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                    });
                }
                break;
        }

    }
}
