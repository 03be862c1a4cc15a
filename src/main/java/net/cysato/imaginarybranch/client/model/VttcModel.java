/*
 * Maps every VttcEntity to the vttc geometry, texture and animation files, ignoring the entity
 * passed in.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.VttcEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VttcModel extends GeoModel<VttcEntity> {
	@Override
	public ResourceLocation getModelResource(VttcEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/vttc.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(VttcEntity object)
	{
		// Texture location, relative to the imaginary_branch assets folder.
		return new ResourceLocation("imaginary_branch", "textures/entities/vttc.png");
	}

	@Override
	public ResourceLocation getAnimationResource(VttcEntity object)
	{
		return new ResourceLocation("imaginary_branch", "animations/vttc.animation.json");
	}
}
