/*
 * Renders the boss through GeckoLib with Something_unto_death_Model and a render type built from
 * the entity's texture, and skips frustum culling.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Something_unto_death_Render extends GeoEntityRenderer<Something_unto_death> {
	public Something_unto_death_Render(EntityRendererProvider.Context renderManager) {
		super(renderManager, new Something_unto_death_Model());
		this.f_114477_ = 0.5F;
	}

	public RenderType getRenderType(Something_unto_death animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
		// The render type comes from m_5478_ for the entity and ignores the texture argument
		// passed in.
		return RenderType.m_110470_(this.m_5478_(animatable));
	}

	/**
	 * Ignores the frustum and camera position and always returns true.
	 */
	public boolean m_5523_(Something_unto_death entity, Frustum camera, double camX, double camY, double camZ) {
		return true;
	}
}
