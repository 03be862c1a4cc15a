/*
 * Registers an attack key, bound by default to mouse button 0, whose press and release edges drive
 * the client action state machine. A press marks the button as held, resets the hold timer and
 * attempts an attack. A release ends the attack.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.potion.ParalysisInputBlocker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class NormalAttackKeyHandler {
	// 定义按键
	public static final KeyMapping NORMAL_ATTACK_FIXED = new KeyMapping("key.imaginary_branch.normal_attack_fixed",
			InputConstants.Type.MOUSE, 0, "key.categories.imaginary_branch") {
		// Previous down state; repeated calls with the same value do nothing, so only changes
		// count as presses or releases.
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			// Presses are ignored while paralysed, but isDownOld is still updated afterward, so
			// the later release still reaches releaseAttack.
			if (isDownOld != isDown && isDown && !ParalysisInputBlocker.isParalysed()) {
				if (Minecraft.m_91087_().f_91074_ != null) {
					// 1. Update local physical state
					ClientActionStateMachine.isAttackButtonDown = true;
					// Restarting the hold timer at 0 makes each press measure its own hold
					// duration.
					ClientActionStateMachine.attackHoldTimer = 0;

					// 2. 客户端乐观预测 (Instant Feedback)
					ClientActionStateMachine.tryAttack(Minecraft.m_91087_().f_91074_);

				}
			} else if (isDownOld != isDown && !isDown) {
				// 按键松开
				if (Minecraft.m_91087_().f_91074_ != null) {
					ClientActionStateMachine.releaseAttack(Minecraft.m_91087_().f_91074_);
				}
			}
			isDownOld = isDown;
		}
	};

	/**
	 * Runs on the mod event bus, as the class annotation selects, where key mappings are
	 * registered.
	 */
	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(NORMAL_ATTACK_FIXED);
	}
}
