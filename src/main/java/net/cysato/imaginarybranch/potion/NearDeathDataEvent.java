/*
 * While a player has NEAR_DEATH, each END-phase player tick where m_5776_ is false rewrites the
 * capability fields: anime_state becomes default, both Animation_Protect_Tick fields become 3 and
 * damage_immunity becomes 10. The changes are then synced.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class NearDeathDataEvent {

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// 只在服务器端结束阶段执行一次（每刻 1 次）
		if (event.phase != TickEvent.Phase.END)
			return;
		Player player = event.player;
		if (player.m_9236_().m_5776_())
			return;

		if (player.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get())) {
			// The values are rewritten on every tick, so they stay pinned for as long as the
			// effect lasts.
			player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(capability -> {
				capability.anime_state = "default";
				capability.Animation_Protect_Tick = 3;
				capability.Animation_Protect_Tick_Level2 = 3;
				capability.damage_immunity = 10;
				capability.syncPlayerVariables(player); // 将更改同步到客户端
			});
		}

	}

}
