/*
 * Runs the counterattack on the server. Inside the player's capability it clears fight_back, sets
 * damage_immunity to 20, and adds one ZZZ_Bean when Current_Sync_Depth allows. It then syncs and
 * queues five slash spawns and one IMPACT damage check. Everything, including the queued work,
 * sits inside ifPresent, so without the capability nothing is changed or scheduled.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/*
 * 安比反击
 */
public class AnbiCounterAttack {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;
        // 写死所有的气值变更
        {
            Entity _entity = entity;
            _entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                // 先变为0
                capability.fight_back = 0;
                //延长无敌
                capability.damage_immunity = 20;
                //增加气
                if(capability.Current_Sync_Depth>=3){
                    // For example, a depth of 2 leaves ZZZ_Bean unchanged, while 3 or more adds 1.
                    capability.ZZZ_Bean+=1;
                }
                capability.syncPlayerVariables(_entity);

                // 服务端延迟剑气生成（与客户端同步）
                ImaginaryBranchMod.queueServerWork(2, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -30, 2, 9, 2, -0.35f);
                });
                ImaginaryBranchMod.queueServerWork(3, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -35, 2, 9, 2, 0f);
                });
                ImaginaryBranchMod.queueServerWork(5, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -40, 2, 9, 2, 0.35f);
                });
                ImaginaryBranchMod.queueServerWork(6, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -45, 2, 9, 2, 0.7f);
                });
                // This is queued last, but its delay of 1 is the shortest, so it comes before the
                // slashes at 2, 3, 5 and 6.
                ImaginaryBranchMod.queueServerWork(1, () -> {
                    net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon.spawn(entity, -65, 2, 9, 2, -0.35f);
                });

                // 对幻相判定
                ImaginaryBranchMod.queueServerWork(24, () -> {
                    // The check lands at 24, long after the last slash at 6. Unlike the combo
                    // hits, it passes false as its last argument.
                    net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor.execute(entity,0,1.5, net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes.IMPACT, 6,12,4,false);
                });
            });
        }
        return;
    }
}
