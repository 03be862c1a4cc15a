/*
 * At the end of each server tick, counts Parry_Tick and fight_back down by one for every player in
 * every loaded level. A sync is sent only on the tick a counter reaches zero, not on every tick.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class PlayerParryTick {
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		if (event.getServer() == null)
			return;

		for (ServerLevel level : event.getServer().m_129785_()) {
			for (ServerPlayer player : level.m_6907_()) {
				player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.ifPresent(capability -> {
							if (capability.Parry_Tick > 0) {
								// Math.max keeps the counter from going below zero.
								capability.Parry_Tick = Math.max(0, capability.Parry_Tick - 1);

								if (capability.Parry_Tick == 0) {
									capability.syncPlayerVariables(player);
								}
							}

							if (capability.fight_back > 0) {
								capability.fight_back = Math.max(0, capability.fight_back - 1);

								if (capability.fight_back == 0) {
									capability.syncPlayerVariables(player);
								}
							}
						});
			}
		}
	}
}
