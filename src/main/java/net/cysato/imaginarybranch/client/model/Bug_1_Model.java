/*
 * Returns the czc geometry, texture and animation files for every Bug_1_Entity, whatever its
 * state. Its layout matches Bug_0_Model apart from the asset stem.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.Bug_1_Entity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Bug_1_Model extends GeoModel<Bug_1_Entity> {
	@Override
	public ResourceLocation getModelResource(Bug_1_Entity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/czc.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(Bug_1_Entity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/czc.png");
	}

	@Override
	public ResourceLocation getAnimationResource(Bug_1_Entity animatable)
	{
		// The animation file's bone names need to match those in the czc geometry above.
		return new ResourceLocation("imaginary_branch", "animations/czc.animation.json");
	}
}
