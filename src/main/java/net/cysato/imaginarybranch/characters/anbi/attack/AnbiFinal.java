/*
 * Runs the ultimate on the server when the caller passes hasEnergy and the capability holds at
 * least 100 Final_Energy. In that case it spends 100, sets damage_immunity to 105, adds 6 ZZZ_Bean
 * and syncs. It then queues four slashes, four lightning bolts and thirteen damage bursts. Bolt
 * positions come from the entity when each bolt runs, while the burst centre is fixed at call
 * time. If either check fails, nothing is changed or queued.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/*
 * 安比终结技
 */
public class AnbiFinal {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (entity == null)
            return;
        // Both the hasEnergy flag and this capability's own Final_Energy must pass. For example,
        // 150 is left at 50 after the deduction, while 99 skips everything.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // 检测是否有终结。
            if (hasEnergy && capability.Final_Energy >= 100) {

                //对落雷服务器时机延迟
                // 1.0格处闪电
                ImaginaryBranchMod.queueServerWork(53, () -> {
                    // The bolts step forward 1, 2, 3 and 4 units at delays 53, 57, 61 and 65, with
                    // sideways offsets of 0, 3, -3 and 0.
                    spawnBolt(world, entity, 1.0, 0);
                });
                // 2.0格处闪电
                ImaginaryBranchMod.queueServerWork(57, () -> {
                    spawnBolt(world, entity, 2.0, 3.0);
                });
                // 3.0格处闪电
                ImaginaryBranchMod.queueServerWork(61, () -> {
                    spawnBolt(world, entity, 3.0, -3.0);
                });
                // 4.0格处闪电
                ImaginaryBranchMod.queueServerWork(65, () -> {
                    spawnBolt(world, entity, 4.0, 0);
                });
                // 服务端延迟剑气生成（与客户端同步）
                ImaginaryBranchMod.queueServerWork(39, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -90, 2, 9, 2, -0.35f);
                });
                ImaginaryBranchMod.queueServerWork(42, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -90, 2, 9, 2, 0f);
                });

                ImaginaryBranchMod.queueServerWork(44, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -90, 2, 9, 2, 0.35f);
                });

                ImaginaryBranchMod.queueServerWork(53, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, 90, 2, 9, 2, -0.35f);
                });
                // 扣除终结能量
                capability.Final_Energy -= 100;
                // 给无敌
                capability.damage_immunity = 105;
                // 处理气的增加
                capability.ZZZ_Bean += 6;
                // The deduction, immunity and bean changes above take effect at call time, before
                // any queued work runs, so a repeat call already sees the reduced Final_Energy.
                capability.syncPlayerVariables(entity);
                //居中延迟爆炸
                double finalCenterX = entity.m_20185_() + entity.m_20154_().f_82479_ * 5;
                double finalCenterY = entity.m_20186_() + 4;
                double finalCenterZ = entity.m_20189_() + entity.m_20154_().f_82481_ * 5;
                // The finalCenter values are computed once and captured by every burst. All
                // thirteen bursts therefore hit one point, 5 units along the x/z of m_20154_() and
                // 4 above m_20186_(), even if the entity moves afterwards.
                int[] finalDamageDelays = new int[]{40, 45, 50, 55, 60, 65, 70, 74, 76, 78, 79, 80, 92};
                // Each delay queues its own work. The bursts from 74 to 80 land 1 to 2 apart, and
                // the last one comes at 92.
                for (int delay : finalDamageDelays) {
                    ImaginaryBranchMod.queueServerWork(delay, () -> {
                        net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.executeAt(
                                entity, finalCenterX, finalCenterY, finalCenterZ,
                                net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT,
                                5.5, 11, 2, true);
                    });
                }
            }
        });
    }

    // 辅助方法：生成闪电
    private static void spawnBolt(LevelAccessor world, Entity entity,
                                  double distance, double sideDistance) {
        // The angle is converted to radians. (-sin, cos) is the forward step on x/z, and (cos,
        // sin) is the sideways step. For example, an angle of 0 with distance 2 and sideDistance 3
        // gives x+3, z+2, and the bolt uses the entity's y unchanged.
        double yaw = Math.toRadians(entity.m_146908_());
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double targetX = entity.m_20185_() + forwardX * distance + forwardZ * sideDistance;
        double targetZ = entity.m_20189_() + forwardZ * distance - forwardX * sideDistance;
        net.cysato.imaginarybranch.characters.anbi.Anbi_lightning_bolt_1.execute(
                world, targetX, entity.m_20186_(), targetZ);
    }
}
