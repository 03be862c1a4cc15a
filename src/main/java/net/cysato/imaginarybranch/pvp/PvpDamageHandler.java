/*
 * Hooks LivingHurtEvent at HIGH priority, so normal-priority listeners see the reduced amount.
 * When the hurt entity and the source's m_7639_ are different players and the level's m_5776_ is
 * false, it replaces the amount via PvpCombatRules.scaleDamage and then starts the shared combat
 * window for both.
 */
package net.cysato.imaginarybranch.pvp;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public final class PvpDamageHandler {
	private PvpDamageHandler() {
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingHurt(LivingHurtEvent event) {
		if (event.getEntity().m_9236_().m_5776_() || !PvpBalanceConfig.isEnabled()) {
			return;
		}
		if (event.getEntity() instanceof Player target && event.getSource().m_7639_() instanceof Player attacker && attacker != target) {
			event.setAmount(PvpCombatRules.scaleDamage(attacker, target, event.getAmount()));
			PvpCombatRules.markCombat(attacker, target);
		}
	}
}
