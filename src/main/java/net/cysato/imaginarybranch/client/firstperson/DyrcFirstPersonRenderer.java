/*
 * Draws the inspect model for one frame. It copies the current player and spec into the display,
 * applies FirstPersonModelTransform according to the transition progress, picks a render type for
 * the spec's texture, and renders through FastCharacterRenderer.
 */
package net.cysato.imaginarybranch.client.firstperson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.cysato.imaginarybranch.characters.betterrender.FastCharacterRenderer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class DyrcFirstPersonRenderer {
	private final DyrcFirstPersonModel model;
	private final DyrcFirstPersonDisplay display;
	private final FastCharacterRenderer<DyrcFirstPersonDisplay> renderer;

	public DyrcFirstPersonRenderer(LocalPlayer player, FirstPersonInspectSpec spec) {
		this.model = new DyrcFirstPersonModel();
		this.display = new DyrcFirstPersonDisplay(player, spec);
		// The two true flags go to FastCharacterRenderer unchanged.
		this.renderer = new FastCharacterRenderer<>(model, true, true);
	}

	public void render(LocalPlayer player, FirstPersonInspectSpec spec, PoseStack poseStack,
			MultiBufferSource bufferSource, float partialTick, int packedLight, float transitionProgress) {
		// Must run first, because the render type and the model's resources both read the spec
		// from the display.
		display.update(player, spec);
		poseStack.m_85836_();
		// The transform is applied between the m_85836_ and m_85849_ calls, so its changes to
		// poseStack stay inside this render.
		FirstPersonModelTransform.apply(poseStack, transitionProgress);
		RenderType renderType = renderer.getRenderType(display, model.getTextureResource(display), bufferSource,
				partialTick);
		// The buffer is fetched for the exact render type chosen above, and both are passed to the
		// renderer together.
		VertexConsumer buffer = bufferSource.m_6299_(renderType);
		renderer.render(poseStack, display, bufferSource, renderType, buffer, packedLight);
		poseStack.m_85849_();
	}
}
