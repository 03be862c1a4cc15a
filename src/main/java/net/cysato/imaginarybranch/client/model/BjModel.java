/*
 * Maps BjEntity to one fixed set of bj geometry, texture and animation files for GeckoLib. The
 * entity argument is never read.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.BjEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BjModel extends GeoModel<BjEntity> {
	@Override
	public ResourceLocation getModelResource(BjEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/bj.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(BjEntity object)
	{
		// Texture path, relative to the imaginary_branch assets folder.
		return new ResourceLocation("imaginary_branch", "textures/entities/bj.png");
	}

	@Override
	public ResourceLocation getAnimationResource(BjEntity object)
	{
		return new ResourceLocation("imaginary_branch", "animations/bj.animation.json");
	}
}
