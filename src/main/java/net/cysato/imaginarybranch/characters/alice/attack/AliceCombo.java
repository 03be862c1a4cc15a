/*
 * Runs the server side of one Alice basic-attack stage. It first credits skill energy and beans
 * for stages 1, 3 and 5 and syncs them, then queues a timed script of effect spawns and damage
 * calls for the given comboStage. Every queued delay counts ticks from this call, and each task
 * captures the same entity, so a whole stage plays out over the next ticks without further input.
 * Stages outside 1 to 5 still sync the variables but queue nothing, because the switch has no
 * default.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.alice.rush.AliceRushSummon;
import net.cysato.imaginarybranch.characters.alice.slash.AliceSlashSummon;
import net.cysato.imaginarybranch.characters.alice.stab.AliceStabSummon;
import net.cysato.imaginarybranch.characters.alice.stright.AliceStrightSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AliceCombo {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        // A null entity leaves before any energy is granted or any work is queued, so none of the
        // delayed tasks below is ever created.
        if (entity == null) {
            return;
        }
        // 按连段阶段累积技能能量与豆子，并同步到客户端
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Only odd stages pay out. A full 1-to-5 chain adds 1 + 1 + 1 = 3 skill energy and 1
            // bean, while stages 2 and 4 add nothing but still trigger the sync below.
            if (comboStage == 1) {
                vars.ZZZ_Energy_Skill += 1;
            }
            if (comboStage == 3) {
                vars.ZZZ_Energy_Skill += 1;
            }
            if (comboStage == 5) {
                vars.ZZZ_Energy_Skill += 1;
                vars.ZZZ_Bean += 1;
            }
            // The sync sits inside the lambda, so it only happens when the capability is present.
            // Without the capability the attack still plays out below, but nothing is credited or
            // sent.
            vars.syncPlayerVariables(entity);
        });
        // 根据当前连段阶段执行相应效果：

        switch (comboStage) {
            case 1: {
                // Stage 1 is two spawn-then-damage pairs: the effect appears at tick 3 and its hit
                // lands at tick 4, then the second effect appears at tick 6 with its hit at tick
                // 7, so each hit trails its visual by one tick.
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    AliceSlashSummon.spawn(entity, 160, 2.0F, 9, 2, -0.35f);
                });
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.0, true);
                });
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.8f);
                });
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.0, true);
                });
                break;
            }
            case 2: {
                // 在action2，第3tick，生成slash文件。伤害在第四tick。红雨文件分别在第5/7tick生成
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // This stage keeps the stage 1 layout but has three pairs (spawns at 3, 5 and
                    // 7, hits at 4, 6 and 8). Its damage calls pass 2.5 and 2, 4 where stage 1
                    // passes 2.0 and 3, 6.
                    AliceSlashSummon.spawn(entity, -135, 2.0F, 9, 2, -0.35f);
                });
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.CUT, 2, 4, 1.0, true);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    AliceStrightSummon.spawn(entity, -20, 1.8f, 9, 2, -0.85f);
                });
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.CUT, 2, 4, 1.0, true);
                });
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    AliceStrightSummon.spawn(entity, -180, 1.5f, 9, 2, -1.35f);
                });
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.CUT, 2, 4, 1.0, true);
                });
                break;
            }
            case 3: {
                // 斩击与伤害都在1tick
                ImaginaryBranchMod.queueServerWork(1, () -> {
                    // Here the spawn and its hit share tick 1, so there is no one-tick lag.
                    // Because both tasks have the same delay, which one runs first depends on how
                    // queueServerWork orders equal delays.
                    AliceSlashSummon.spawn(entity, -20, 2.0f, 9, 2, -0.85f);
                });
                ImaginaryBranchMod.queueServerWork(1, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 2.5, 5, 2.5, true);
                });
                // 直刺生成在第5tick，红雨生成在第5 7 tick
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    AliceStrightSummon.spawn(entity, 20.0f, 2.0f, 9, 2, -0.85f);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 2.5, 5, 2.5, true);
                });
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    // This tick-7 hit has no matching spawn, so stage 3 deals three hits from two
                    // visible effects.
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 2.5, 5, 2.5, true);
                });
                break;
            }
            case 4: {
                // 第一次在第3t生成刺击，伤害也在3 tick
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // Stage 4 uses the ten-argument spawn overload, and the trailing values change
                    // per stab. It spawns six stabs at ticks 3, 4, 6, 8, 10 and 14, with hits at
                    // 3, 5, 7, 9, 11 and 15.
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.8f, 0, 2F, 0f, 0);
                });
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.2, true);
                });
                // 第二次在4tick，伤害在5tick
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.85f, 0, -2F, -5f, 45);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.2, true);
                });
                // 第三次在6tick，伤害在7tick
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.8f, 0, 1.2F, -5f, -25);
                });
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.2, true);
                });
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.9f, 0, 0.3F, -5f, 25);
                });
                ImaginaryBranchMod.queueServerWork(9, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.2, true);
                });
                // 第五次在10tick，伤害在11
                ImaginaryBranchMod.queueServerWork(10, () -> {
                    AliceStabSummon.spawn(entity, 0, 1.0F, 12, 2, -0.8f, 0, 0F, 0, -40);
                });
                ImaginaryBranchMod.queueServerWork(11, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 1.2, true);
                });
                // 最后一次刺击
                ImaginaryBranchMod.queueServerWork(14, () -> {
                    // The closing stab comes four ticks after the previous one where the earlier
                    // gaps are two. Its hit at tick 15 is the only one in this stage that uses 4
                    // and 8 instead of 3 and 6.
                    AliceStabSummon.spawn(entity, 0, 2F, 12, 2, -0.95f, 1F, 0F, 0, 0);
                });
                ImaginaryBranchMod.queueServerWork(15, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4, 8, 1.2, true);
                });
                break;
            }
            case 5: {
                // 斩击第一段，在3tick生成
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // Stage 5 switches to rush effects. Every damage call here passes 0 as its
                    // first value where the other stages pass 2.0 or 2.5, and only this first hit
                    // uses 3, 6 rather than 3.5, 7.
                    AliceRushSummon.spawn(entity,0, 1.0F, 15, 2, -0.8f, 1F, 4F, 0F, 45);
                });
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3, 6, 3, true);
                });
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    AliceRushSummon.spawn(entity, 0, 1.0F, 15, 2, -0.8f, 1.5F, -4F, 0F, -45);
                });
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.5, 7, 3, true);
                });


                // 斩击第二段，在5tick生成
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    AliceRushSummon.spawn(entity,0, 1.0F, 15, 2, -0.8f, 2F, 4F, 0F, 45);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.5, 7, 3, true);
                });

                // 斩击第三段，在9 tick生成
                ImaginaryBranchMod.queueServerWork(9, () -> {
                    AliceRushSummon.spawn(entity,0, 1.0F, 15, 2, -0.8f, -2F, 0F, 0F, 180);
                });
                ImaginaryBranchMod.queueServerWork(9, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.5, 7, 3, true);
                });


                // 收刀斩击，在20生成
                ImaginaryBranchMod.queueServerWork(20, () -> {
                    // The closing rush spawns at tick 20 and is followed by two hits at ticks 21
                    // and 22, making it the only effect in the chain that lands twice. Its last
                    // hit at tick 22 makes stage 5 the longest script here.
                    AliceRushSummon.spawn(entity,0, 1.0F, 15, 2, -0.8f, 3F, 0.0F, 25F, 0);
                });
                ImaginaryBranchMod.queueServerWork(21, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.5, 7, 3, true);
                });
                ImaginaryBranchMod.queueServerWork(22, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.5, 7, 3, true);
                });
                break;
            }
        }
    }
}
