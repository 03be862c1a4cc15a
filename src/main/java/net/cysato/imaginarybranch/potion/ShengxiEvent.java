/*
 * On the server, a player who would die while holding SHENGXI instead survives on 1 health, loses
 * SHENGXI and gains NEAR_DEATH for 300 ticks at amplifier 79.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ShengxiEvent {
	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player) {
			if (!player.m_9236_().m_5776_() && player.m_21023_(ImaginaryBranchModMobEffects.SHENGXI.get())) {
				event.setCanceled(true); // 防止死亡
				player.m_21153_(1.0f); // 生命值设为1
				// Removing SHENGXI makes each application save the player only once.
				player.m_21195_(ImaginaryBranchModMobEffects.SHENGXI.get());
				player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.NEAR_DEATH.get(), 20 * 15, 79));
			}
		}
	}
}
