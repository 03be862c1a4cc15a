/*
 * Client tick listener that acts at the START phase while the local player f_91074_ has
 * NEAR_DEATH. It releases six option key mappings and every hotbar mapping in f_92056_, then
 * drains their queued presses.
 */
package net.cysato.imaginarybranch.potion;

import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class NearDeathInputBlocker {
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// 每刻只处理一次
		if (event.phase != TickEvent.Phase.START) {
			return;
		}

		Minecraft mc = Minecraft.m_91087_();
		Player player = mc.f_91074_;
		if (player == null)
			return;

		if (!player.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get())) {
			return;
		}

		// 需要屏蔽的按键
		KeyMapping[] moveKeys = {
				mc.f_91066_.f_92092_,
				mc.f_91066_.f_92094_,
				mc.f_91066_.f_92093_,
				mc.f_91066_.f_92096_,
				mc.f_91066_.f_92095_,
				mc.f_91066_.f_92097_
		};

		// 松开按键并清空积压的点击
		for (KeyMapping key : moveKeys) {
			key.m_7249_(false);
			// The empty loop calls m_90859_ until it returns false, because a single call would
			// leave any further queued presses behind.
			while (key.m_90859_()) {
			}
		}

		// 禁用原版 9 个快捷栏按键
		for (KeyMapping hotbar : mc.f_91066_.f_92056_) {
			hotbar.m_7249_(false);
			while (hotbar.m_90859_()) {
			}
		}
	}
}
