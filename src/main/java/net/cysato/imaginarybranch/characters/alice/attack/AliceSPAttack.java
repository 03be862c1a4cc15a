/*
 * Spends ZZZ_Bean on the server for Alice's SP attack. execute picks a tier, sets damage_immunity,
 * adds 20 Final_Energy, sets Attack_Stage to 5 and syncs the variables, while the chosen perform
 * method queues the delayed effects with queueServerWork. Each tier queues one
 * AliceCraveFiveSummon spawn, then a Laceration status one delay later, then CUT hits starting on
 * that same delay. Variable changes happen at call time; the summon, status and hits only happen
 * when their queued work runs.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.alice.cravefive.AliceCraveFiveSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.NegativeStatusExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AliceSPAttack {

    /**
     * Spends ZZZ_Bean on the largest tier it can afford (6, 4 or 2), and only one tier runs per
     * call. For example, 7 beans takes the 6-bean tier and leaves 1. With under 2 beans nothing
     * runs: no action, no Final_Energy and no Attack_Stage.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            if (variables.ZZZ_Bean < 2) return;

            // 1. 能量判定与动作分发
            if (variables.ZZZ_Bean >= 6) {
                variables.ZZZ_Bean -= 6;
                perform6BeanAction(world, entity);
                // Each tier's damage_immunity equals its summon delay: 43, 28 and 14.
                variables.damage_immunity = 43;
            } else if (variables.ZZZ_Bean >= 4) {
                variables.ZZZ_Bean -= 4;
                perform4BeanAction(world, entity);
                variables.damage_immunity = 28;
            } else if (variables.ZZZ_Bean >= 2) {
                variables.ZZZ_Bean -= 2;
                perform2BeanAction(world, entity);
                variables.damage_immunity = 14;
            }

            // 无论什么技能，都增加能量并开启连段
            variables.Final_Energy += 20;
            // Set to 5 for every tier, whereas AliceSkill's energy path sets 3.
            variables.Attack_Stage = 5;

            // 同步数据到客户端
            variables.syncPlayerVariables(entity);
        });
    }

    // Private method: 6-bean skill
    private static void perform6BeanAction(LevelAccessor world, Entity entity) {
        // 第43帧：召唤
        ImaginaryBranchMod.queueServerWork(43, () -> AliceCraveFiveSummon.spawn(entity, "heavy_3", 0.0f, 0.8f, 100, 2, -2.0f, 5.0f, 0.0f, 0.0f, 0.0f));

        // Delayed Negative Status (Laceration) application
        ImaginaryBranchMod.queueServerWork(44, () -> NegativeStatusExecutor.execute(world, entity,
                entity.m_20185_() + entity.m_20154_().f_82479_ * 2.0, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2.0,
                20.0, NegativeStatusExecutor.Type.LACERATION, 12, 100));

        // 16 Hits total
        int[] delayTicks = {44, 46, 48, 50, 51, 52, 53, 54, 55, 56, 64, 65, 67, 69, 70, 77};
        // Sixteen delays from 44 to 77, one CUT hit queued per entry; the first hit shares delay
        // 44 with the Laceration, whose coordinates are read inside its lambda, 2.0 times
        // m_20154_() x and z ahead and 1.5 up, when that task runs.
        for (int delay : delayTicks) {
            // Hits here pass 2.0 and 10.0/20.0, where the smaller tiers pass 1.0 with 9.0/18.0 and
            // 8.0/16.0.
            ImaginaryBranchMod.queueServerWork(delay, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 10.0, 20.0, 1.0, true));
        }
    }

    // Private method: 4-bean skill
    private static void perform4BeanAction(LevelAccessor world, Entity entity) {
        // Same summon arguments as the other tiers except the "heavy_2" name and delay 28; the
        // Laceration follows at 29 with offset 1.0, 18.0 and 8.
        ImaginaryBranchMod.queueServerWork(28, () -> AliceCraveFiveSummon.spawn(entity, "heavy_2", 0.0f, 0.8f, 100, 2, -2.0f, 5.0f, 0.0f, 0.0f, 0.0f));

        // Delayed Negative Status (Laceration) application
        ImaginaryBranchMod.queueServerWork(29, () -> NegativeStatusExecutor.execute(world, entity,
                entity.m_20185_() + entity.m_20154_().f_82479_ * 1.0, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 1.0,
                18.0, NegativeStatusExecutor.Type.LACERATION, 8, 100));

        // 5 Hits total
        int[] delayTicks = {29, 31, 33, 34, 35};
        // Five hits at 29 to 35, the first on the same delay as the Laceration.
        for (int delay : delayTicks) {
            ImaginaryBranchMod.queueServerWork(delay, () -> DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.CUT, 9.0, 18.0, 1.0, true));
        }
    }

    // Private method: 2-bean skill
    private static void perform2BeanAction(LevelAccessor world, Entity entity) {
        // Smallest tier: "heavy_1" at 14, then Laceration at 15 with 16.0 and 4.
        ImaginaryBranchMod.queueServerWork(14, () -> AliceCraveFiveSummon.spawn(entity, "heavy_1", 0.0f, 0.8f, 100, 2, -2.0f, 5.0f, 0.0f, 0.0f, 0.0f));

        // Delayed Negative Status (Laceration) application
        ImaginaryBranchMod.queueServerWork(15, () -> NegativeStatusExecutor.execute(world, entity,
                entity.m_20185_() + entity.m_20154_().f_82479_ * 1.0, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 1.0,
                16.0, NegativeStatusExecutor.Type.LACERATION, 4, 100));

        // 3 Hits total
        int[] delayTicks = {15, 17, 19};
        // Three hits, two delays apart, at 15, 17 and 19.
        for (int delay : delayTicks) {
            ImaginaryBranchMod.queueServerWork(delay, () -> DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.CUT, 8.0, 16.0, 1.0, true));
        }
    }
}
