/*
 * Server side of the Bailu ultimate: when the request flag is true and Final_Energy is at least
 * 100, it spends 100, sets damage immunity and refills ZZZ_Bean. It then triggers the camera and
 * photon effects and schedules an area heal 75 ticks later.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.bailu.BailuHeal;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.utils.CameraServerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class BailuFinal {

    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {

            // 检查是否释放大招 否则不执行
            if (hasEnergy && cap.Final_Energy >= 100) {
                // 发送白露大招镜头动画
                CameraServerHelper.sendBailuFinalAnim((Player) entity);
                // 1. 能量与免疫
                cap.Final_Energy -= 100;
                cap.damage_immunity = 120;
                // ZZZ_Bean is set to 6.0 rather than added to; at BailuRevive's costs that pays
                // for three revives at sync depth 6 or more, and two below it.
                cap.ZZZ_Bean = 6.0;
                cap.syncPlayerVariables(entity);


                // 2. 生成大招特效

                photon_call.spawn(entity, "photon:bailu_final",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 0,
                        entity.m_20186_() + 0.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 0,
                        1.0);

                // 75 tick 后进行范围治疗
                ImaginaryBranchMod.queueServerWork(75, () -> {
                    // The heal runs only if m_6084_ still holds for the entity when the queued
                    // work fires.
                    if (entity.m_6084_() && entity instanceof Player p) {
                        BailuHeal.executeAreaHeal(p, 10.0f, 0.20f, 20.0, 1200);
                    }
                });
            }
        });
    }
}
