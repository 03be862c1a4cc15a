/*
 * Provides GeckoLib with the syqice geometry, texture and animation for each SYQIceEntity,
 * ignoring the entity's state.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SYQIceModel extends GeoModel<SYQIceEntity> {
	@Override
	public ResourceLocation getModelResource(SYQIceEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/syqice.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(SYQIceEntity object)
	{
		// The texture's file name has a _texture suffix, unlike the geometry and animation files.
		return new ResourceLocation("imaginary_branch", "textures/entities/syqice_texture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(SYQIceEntity object)
	{
		return new ResourceLocation("imaginary_branch", "animations/syqice.animation.json");
	}
}
