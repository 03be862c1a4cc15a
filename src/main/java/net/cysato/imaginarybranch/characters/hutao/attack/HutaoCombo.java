/*
 * Handles one hit of a six-stage melee combo on the server. It first credits energy to the
 * entity's player-variables capability: stages 1–4 add one skill energy and stages 5–6 add one
 * bean. It syncs that change at once, before any delayed work runs. Each stage then queues its
 * slash visuals and damage checks as delayed server work, so the tick delays fix the order; stage
 * 1, for example, spawns its slash at tick 3 and deals damage at tick 5. A stage outside 1–6
 * grants nothing and schedules nothing, but the sync still runs.
 */
package net.cysato.imaginarybranch.characters.hutao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.hutao.slash.HutaoSlashSummon;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class HutaoCombo {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        // A null entity returns before any energy credit or scheduling.
        if (entity == null) return;

        // 能量结算：根据段位策略区分
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // 1-4段：技能能量 +1，5-6段：豆 +1
            if (comboStage >= 1 && comboStage <= 4) {
                vars.ZZZ_Energy_Skill += 1.0;
            } else if (comboStage == 5 || comboStage == 6) {
                vars.ZZZ_Bean += 1.0;
            }
            vars.syncPlayerVariables(entity);
        });

        // 执行视觉与判定逻辑（直接按段位分发）
        switch (comboStage) {
            case 1:
                // --- 一段逻辑 ---
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // The lambda captures the entity, not a position, so the slash follows
                    // wherever the entity stands three ticks later.
                    HutaoSlashSummon.spawn(entity, 20, 2.0f, 9, 2, -0.35f);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 1.0, true);
                });
                break;

            case 2:
                // --- 二段逻辑 ---
                float myYaw = entity.m_146908_();
                // The effect point is 2 blocks ahead along the horizontal components of the look
                // vector. It is computed now rather than inside a delayed task, so this stage's
                // visual appears at once, at the current pose.
                double targetX = entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0;
                double targetZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0;
                // The height is 1.1 above the entity's current y, and the captured yaw orients the
                // effect.
                photon_call.spawn(entity, "photon:hutao_sp_attack", targetX, entity.m_20186_() + 1.1, targetZ, 0.6, myYaw);

                ImaginaryBranchMod.queueServerWork(3, () -> {
                    DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.PIERCE, 2.0, 4.0, 1.0, true);
                });
                break;

            case 3:
                // --- 第三刀 ---
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    // This slash passes -20 where stage 1 passes 20. Its damage lands at tick 6,
                    // one tick later than stage 1.
                    HutaoSlashSummon.spawn(entity, -20, 2.0f, 9, 2, -0.25f);
                });
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 2.5, 5.0, 1.2, true);
                });
                break;

            case 4:
                // --- 第四刀 ---
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    // Stage 4 has the longest delays of stages 1–4: the slash comes at tick 8 and
                    // the damage at tick 12.
                    HutaoSlashSummon.spawn(entity, 90, 2.0f, 9, 2, -0.2f);
                });
                ImaginaryBranchMod.queueServerWork(12, () -> {
                    DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 1.2, true);
                });
                break;

            case 5:
                // --- 第五刀 ---
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    // 五一
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 1.0, true);
                    HutaoSlashSummon.spawn(entity, 5, 2.0f, 9, 2, -0.2f);
                });
                ImaginaryBranchMod.queueServerWork(10, () -> {
                    // 五二
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.5, 7.0, 1.0, true);
                    HutaoSlashSummon.spawn(entity, 90, 2.0f, 9, 2, -0.2f);
                });
                break;

            case 6:
                // --- 六一 ---
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    // Stage 6 queues four tasks at ticks 6, 7, 10 and 11, and each slash is
                    // followed one tick later by its damage check.
                    HutaoSlashSummon.spawn(entity, 2, 2.0f, 9, 2, -0.2f);
                });

                // 六二
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.0, 6.0, 1.5, true);
                });

                // 六三
                ImaginaryBranchMod.queueServerWork(10, () -> {
                    // The second slash uses 3.0f where the other slashes use 2.0f.
                    HutaoSlashSummon.spawn(entity, 8, 3.0f, 9, 2, -0.3f);
                });
                ImaginaryBranchMod.queueServerWork(11, () -> {
                    DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.PIERCE, 3.5, 7.0, 1.5, true);
                });
                break;
        }
    }
}
