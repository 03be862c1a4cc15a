/*
 * Server side of the normal attack combo. For a given comboStage it first updates the player's
 * resource variables and syncs them, then queues delayed DamageExecutor hits. Stages 1 to 3 give
 * one skill energy and schedule damage; stages 4 and 5 only change resources. Any other stage
 * value changes nothing but still triggers the sync.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

//payload:鼠泽普通攻击
public class MurataHimekoCombo {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        if (entity == null) return;

        //护盾免疫：服务器变量处理
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Resources are applied at once, before any queued hit runs, so the gain does not wait
            // on the damage tasks.
            switch (comboStage) {
                case 1:
                case 2:
                case 3:
                    // 增加1能量
                    vars.ZZZ_Energy_Skill += 1.0;
                    break;
                case 4:
                    // 增加1能量+设置25护盾
                    vars.ZZZ_Energy_Skill += 1.0;
                    // damage_immunity is assigned rather than added to, so stage 4 replaces any
                    // earlier value with 25.
                    vars.damage_immunity = 25.0;
                    break;
                case 5:
                    // 增加1超能豆+20护盾+（同步深度>=4时，额外增加2终结技能量）
                    vars.ZZZ_Bean += 1.0;
                    vars.damage_immunity = 20.0;
                    // Example: with Current_Sync_Depth 4 and Final_Energy 10, stage 5 leaves
                    // Final_Energy at 12, raises ZZZ_Bean by one and sets damage_immunity to 20.
                    if(vars.Current_Sync_Depth >= 4) {
                        vars.Final_Energy += 2.0;
                    }
                    break;
            }
            // The single sync after the switch sends every stage's changes together, including the
            // no-op case.
            vars.syncPlayerVariables(entity);
        });

        //伤害：服务器伤害处理
        // 根据连击阶段执行不同的伤害逻辑（使用效果处理器）
        switch (comboStage) {
            // Hit delays grow with the stage: 4, then 22, then 32.
            case 1:
                // 第一段伤害
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 5.0, false);
                });
                break;

            case 2:
                // 第二段伤害
                ImaginaryBranchMod.queueServerWork(22, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 10.0, false);
                });
                break;

            case 3:
                // 第一段伤害
                ImaginaryBranchMod.queueServerWork(32, () -> {
                    DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 8.0, false);
                });

                // 第二段伤害
                ImaginaryBranchMod.queueServerWork(32, () -> {
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 8.0, false);
                });
                break;
        }
    }
}
