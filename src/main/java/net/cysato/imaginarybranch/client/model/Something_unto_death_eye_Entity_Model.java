/*
 * Points GeckoLib at the death_eye geometry and animation and the death texture for
 * Something_unto_death_eye_Entity. The entity argument is never read.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.Something_unto_death_eye_Entity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Something_unto_death_eye_Entity_Model extends GeoModel<Something_unto_death_eye_Entity> {
	@Override
	public ResourceLocation getModelResource(Something_unto_death_eye_Entity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/death_eye.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(Something_unto_death_eye_Entity object)
	{
		// The texture file is named death.png, not death_eye.png like the geometry and animation
		// files.
		return new ResourceLocation("imaginary_branch", "textures/entities/death.png");
	}

	@Override
	public ResourceLocation getAnimationResource(Something_unto_death_eye_Entity animatable)
	{
		return new ResourceLocation("imaginary_branch", "animations/death_eye.animation.json");
	}
}
