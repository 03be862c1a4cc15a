/*
 * Acts only when the expiring effect is NEAR_DEATH, the entity is a player and m_5776_ is false.
 * It then zeroes damage_immunity, syncs the capability and calls m_6074_ on the player.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class NearDeathExpireEvent {
	@SubscribeEvent
	public static void onNearDeathExpired(MobEffectEvent.Expired event) {
		if (event.getEntity().m_9236_().m_5776_())
			return;
		// 仅当"已过期"的正是 NEAR_DEATH 时触发
		if (event.getEffectInstance().m_19544_() == ImaginaryBranchModMobEffects.NEAR_DEATH.get()
				&& event.getEntity() instanceof Player player) {
			// damage_immunity is cleared and synced before m_6074_, undoing the value of 10 that
			// NearDeathDataEvent wrote on each tick while the effect was active.
			player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(capability -> {
				capability.damage_immunity = 0;
				capability.syncPlayerVariables(player); // 将更改同步到客户端
			});

			// 在效果自然结束后执行某些动作：
			player.m_6074_(); // 直接杀死玩家
		}
	}
}
