/*
 * Gives GeckoLib the miyabi_final geometry, texture and animation for MiyabiFinalEntity. Every
 * instance gets the same files, since the entity argument is unused.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.MiyabiFinalEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MiyabiFinalModel extends GeoModel<MiyabiFinalEntity> {
	@Override
	public ResourceLocation getModelResource(MiyabiFinalEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/miyabi_final.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MiyabiFinalEntity object)
	{
		// Texture location, relative to the mod's entity texture folder.
		return new ResourceLocation("imaginary_branch", "textures/entities/miyabi_final.png");
	}

	@Override
	public ResourceLocation getAnimationResource(MiyabiFinalEntity object)
	{
		return new ResourceLocation("imaginary_branch", "animations/miyabi_final.animation.json");
	}
}
