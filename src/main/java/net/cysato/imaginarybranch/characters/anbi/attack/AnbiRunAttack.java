/*
 * Runs the sprint attack on the server by queuing three IMPACT damage checks at delays 3, 6 and
 * 11. The values rise from 2.5/5 to 3/6 to 5/10, and the last check also spawns a ZhaoSlashSummon
 * slash. No capability counters change here.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/*
 * 安比跑动攻击
 */
public class AnbiRunAttack {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        // 伤害1: 3tick
        ImaginaryBranchMod.queueServerWork(3, () -> {
            net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1.5, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT, 2.5, 5, 1.2, true);
        });

        // 伤害2: 6tick
        ImaginaryBranchMod.queueServerWork(6, () -> {
            net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 1.5, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT, 3, 6, 1.2, true);
        });

        // 伤害3: 11tick，并生成剑气
        ImaginaryBranchMod.queueServerWork(11, () -> {
            // The final hit passes 0 as its first argument, where the earlier two pass 1.5.
            net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity, 0, 1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT, 5, 10, 2, true);
            net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashSummon.spawn(entity, -90, 3, 9, 2);

        });
        return;
    }
}
