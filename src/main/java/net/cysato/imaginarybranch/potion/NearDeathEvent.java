/*
 * Client-side listener for MovementInputUpdateEvent. When the event's player has NEAR_DEATH, it
 * sets f_108573_ on the event's input to true, and it leaves players without the effect untouched.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class NearDeathEvent {
	@SubscribeEvent
	public static void onInputUpdate(MovementInputUpdateEvent event) {
		Player player = event.getEntity();
		if (player == null)
			return;

		if (player.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get())) {
			event.getInput().f_108573_ = true; // 强制潜行
		}
	}
}
