/*
 * Supplies fixed tyrfing geometry, texture and animation files for TyrfingEntity, so every
 * instance looks the same.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.TyrfingEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TyrfingModel extends GeoModel<TyrfingEntity> {
	@Override
	public ResourceLocation getModelResource(TyrfingEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/tyrfing.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TyrfingEntity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/tyrfing.png");
	}

	@Override
	public ResourceLocation getAnimationResource(TyrfingEntity object)
	{
		// Animation location, which GeckoLib loads from the client resources.
		return new ResourceLocation("imaginary_branch", "animations/tyrfing.animation.json");
	}
}
