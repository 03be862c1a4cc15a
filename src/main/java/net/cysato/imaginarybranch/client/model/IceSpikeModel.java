/*
 * Supplies the ice_spike geometry, texture and animation to GeckoLib for IceSpikeEntity. The
 * argument is ignored, so every spike renders the same way.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class IceSpikeModel extends GeoModel<IceSpikeEntity> {
	@Override
	public ResourceLocation getModelResource(IceSpikeEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/ice_spike.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(IceSpikeEntity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/ice_spike.png");
	}

	@Override
	public ResourceLocation getAnimationResource(IceSpikeEntity object)
	{
		// The animation's bone names must match those in the geometry file returned above.
		return new ResourceLocation("imaginary_branch", "animations/ice_spike.animation.json");
	}
}
