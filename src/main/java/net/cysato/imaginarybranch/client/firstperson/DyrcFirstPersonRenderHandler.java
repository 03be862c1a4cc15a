/*
 * Runs on each hand render on the client and draws the inspect model in place of the vanilla
 * hands. Before drawing, it lets FirstPersonInspectState end inspect mode when the camera type,
 * the player's render type or an interruption calls for it. Only one cached renderer exists, and
 * the inspect state clears it whenever it starts or ends.
 */
package net.cysato.imaginarybranch.client.firstperson;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class DyrcFirstPersonRenderHandler {
	private DyrcFirstPersonRenderHandler() {
	}

	private static DyrcFirstPersonRenderer renderer;

	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null) {
			return;
		}

		// If the current camera type's m_90612_ is false, inspect mode ends at once. It ends with
		// restoreCamera false, so the camera type is left as it is.
		if (!minecraft.f_91066_.m_92176_().m_90612_()) {
			FirstPersonInspectState.deactivateImmediately(false);
			return;
		}

		FirstPersonInspectState.stopIfUnsupported(player);
		FirstPersonInspectState.stopIfInterrupted(minecraft, player);
		if (!FirstPersonInspectState.isActive()) {
			return;
		}

		FirstPersonInspectSpec spec = FirstPersonInspectState.activeSpec();
		// Cancelling happens before the hand filter, so both the main-hand and off-hand vanilla
		// renders are suppressed.
		if (FirstPersonInspectState.shouldHideVanillaHands()) {
			event.setCanceled(true);
		}
		// The model is drawn only once per frame, on the main-hand event.
		if (event.getHand() != InteractionHand.MAIN_HAND) {
			return;
		}

		// The renderer is built lazily. After resetRenderer, the next main-hand event builds a
		// fresh one for the current player and spec.
		if (renderer == null) {
			renderer = new DyrcFirstPersonRenderer(player, spec);
		}
		renderer.render(player, spec, event.getPoseStack(), event.getMultiBufferSource(), event.getPartialTick(),
				event.getPackedLight(), FirstPersonInspectState.transitionProgress());
	}

	public static void resetRenderer() {
		renderer = null;
	}
}
