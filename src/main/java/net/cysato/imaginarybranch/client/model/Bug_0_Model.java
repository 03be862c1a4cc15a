/*
 * Returns the yzc geometry, texture and animation files for every Bug_0_Entity. The parameter is
 * ignored, so GeckoLib draws all instances alike.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.Bug_0_Entity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Bug_0_Model extends GeoModel<Bug_0_Entity> {
	@Override
	public ResourceLocation getModelResource(Bug_0_Entity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/yzc.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(Bug_0_Entity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/yzc.png");
	}

	@Override
	public ResourceLocation getAnimationResource(Bug_0_Entity animatable)
	{
		// The animation file's bone names need to match those in the yzc geometry above.
		return new ResourceLocation("imaginary_branch", "animations/yzc.animation.json");
	}
}
