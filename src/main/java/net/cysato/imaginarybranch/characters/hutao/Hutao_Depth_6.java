/*
 * Saves a "Hutao" player from a lethal hit. On a LivingDamageEvent whose amount is at least the
 * player's m_21223_ value, the handler checks Current_Sync_Depth is 6 or more and Final_Energy is
 * at least 50. If so, it spends 50 energy, sets damage_immunity, syncs and cancels the damage. For
 * PvP damage, as judged by PvpCombatRules.isPlayerPvp, this happens only when canUseSurvivalEffect
 * allows it.
 */
package net.cysato.imaginarybranch.characters.hutao;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 【胡桃：魂魄霸体】- 保命逻辑
 * 受到致命伤害时，若同步深度≥6 且能量≥50，则消耗 50 能量抵消此次伤害并获得免伤。
 */
@Mod.EventBusSubscriber
public class Hutao_Depth_6 {

    @SubscribeEvent
    public static void onPlayerDamaged(LivingDamageEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_()) {
            // 死亡判定拦截
            if (player.m_21223_() <= event.getAmount()) {
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                    if ("Hutao".equals(cap.Player_Render_Type)) {
                        // 核心条件：≥6层 且 能量≥50
                        if (cap.Current_Sync_Depth >= 6 && cap.Final_Energy >= 50) {
                            Entity attacker = event.getSource().m_7639_();
                            boolean pvpDamage = attacker instanceof Player attackerPlayer
                                    && net.cysato.imaginarybranch.pvp.PvpCombatRules.isPlayerPvp(attackerPlayer, player);
                            if (pvpDamage && !net.cysato.imaginarybranch.pvp.PvpCombatRules.canUseSurvivalEffect(player)) {
                                // Returning here leaves energy and immunity untouched and the
                                // damage goes ahead.
                                return;
                            }
                            // 1. 扣除能量成本
                            cap.Final_Energy -= 50;

                            // PvP damage grants 20 immunity and any other damage grants 200.
                            cap.damage_immunity = pvpDamage ? 20.0 : 200.0;

                            // 同步
                            cap.syncPlayerVariables(player);

                            // Cancelling comes after the energy is spent, so the 50 cost is paid
                            // only when the hit is actually blocked.
                            event.setCanceled(true);
                        }
                    }
                });
            }
        }
    }
}
