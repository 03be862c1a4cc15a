/*
 * Server side of the ultimate. It checks the client's hasEnergy flag against its own Final_Energy,
 * spends 100, sets a shield value, adds three beans and syncs, then runs a timed hit sequence. One
 * GlobalPercentageDamage hit lands at once, one DamageExecutor hit at delay 44, and five paired
 * hits start at delay 73.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MurataHimekoFinal {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // Both the client flag and the server's own Final_Energy must pass. With Final_Energy
            // 130 the cost leaves 30; with 99 nothing happens and nothing is synced.
            if (hasEnergy && cap.Final_Energy >= 100.0) {
                // 扣除能量
                cap.Final_Energy -= 100.0;

                // 获得护盾值
                cap.damage_immunity = 90.0;
                cap.ZZZ_Bean += 3.0;
                // Sync happens before any hit is queued; the delayed tasks only deal damage and do
                // not touch the variables.
                cap.syncPlayerVariables(entity);

                // 第一次伤害判定（立即）
                GlobalPercentageDamage.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
                        16.0, 6.0, 5.0, 0.0);

                // 第二次伤害判定（第44 tick，伤害8）
                ImaginaryBranchMod.queueServerWork(44, () -> {
                    DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 8.0, 16.0, 20.0, false);
                });

                // 串流伤害判定（第73 tick开始，每5 tick一次，共5次）
                ImaginaryBranchMod.queueServerWork(73, () -> {
                    // Inner delays count from when this outer task runs, giving hits at offsets 0,
                    // 5, 10, 15 and 20 after it. i is copied into the final delayTicks because a
                    // lambda cannot capture the changing loop variable.
                    for (int i = 0; i < 5; i++) {
                        final int delayTicks = i * 5;
                        ImaginaryBranchMod.queueServerWork(delayTicks, () -> {
                            DamageExecutor.execute(entity, 5.0, 1.0, ImaginaryBranchDamageTypes.IB_NORMAL, 8.0, 16.0, 4.0, true);
                            // Each iteration pairs a DamageExecutor hit with a
                            // GlobalPercentageDamage hit at the entity's position read when the
                            // task runs, raised by 1.5 on m_20186_.
                            GlobalPercentageDamage.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
                                    16.0, 6.0, 2.0, 2.0);
                        });
                    }
                });
            }
        });
    }


}
