/*
 * Server side of the skill. When the client flag and the server's ZZZ_Energy_Skill both allow it,
 * it spends 20 skill energy, grants Final_Energy, two beans and Attack_Stage 3, syncs and queues
 * two hits at delay 18. Otherwise it runs the uncharged version, which grants skill energy and
 * Final_Energy and queues one hit at delay 8.
 */
package net.cysato.imaginarybranch.characters.MurataHimeko.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

//payload:鼠泽的局内技能执行
public class MurataHimekoSkill {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean hasEnergy) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // Example: with ZZZ_Energy_Skill 25 the charged path leaves 5. With 15, or when the
            // client sent false, the uncharged path raises it to 25 instead.
            if (hasEnergy && cap.ZZZ_Energy_Skill >= 20.0) {
                // 消耗20能量
                cap.ZZZ_Energy_Skill -= 20.0;
                // 获得终结技能量10点
                cap.Final_Energy += 10.0;
                // 获得2个超能豆
                cap.ZZZ_Bean += 2.0;
                cap.Attack_Stage = 3.0;
                cap.syncPlayerVariables(entity);

                // 第一次斩击伤害（第18 tick，伤害5）
                if(entity.m_20142_()){
                    // Two hits are queued for the same delay 18 and differ only in the last
                    // numeric argument, 6.0 and 3.0.
                    ImaginaryBranchMod.queueServerWork(18, () -> {
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 6.0, true);
                    });
                    ImaginaryBranchMod.queueServerWork(18, () -> {
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 3.0, true);
                    });
                }
                else{
                    ImaginaryBranchMod.queueServerWork(18, () -> {
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 6.0, true);
                    });
                    ImaginaryBranchMod.queueServerWork(18, () -> {
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 5.0, 10.0, 3.0, true);
                    });
                }
            } else {
                // 不消耗能量，获得10技能能量
                cap.ZZZ_Energy_Skill += 10.0;
                cap.Final_Energy += 4.0;
                // 第一次斩击伤害（第8 tick，伤害4）
                cap.syncPlayerVariables(entity);
                // The uncharged path also syncs before its hit is queued, and its hit passes false
                // where the charged hits pass true.
                ImaginaryBranchMod.queueServerWork(8, () -> {
                    DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 4.0, 8.0, 2.5, false);
                });
            }
        });
    }




}
