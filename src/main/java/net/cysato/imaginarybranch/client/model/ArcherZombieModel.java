/*
 * Supplies ArcherZombieEntity's GeckoLib geometry, texture and animation, and the same three files
 * for every instance.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.ArcherZombieEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ArcherZombieModel extends GeoModel<ArcherZombieEntity> {
	@Override
	public ResourceLocation getModelResource(ArcherZombieEntity object)
	{
		// The namespace and path resolve under assets/imaginary_branch in the client resources.
		// Renaming an asset file therefore means changing the matching string here.
		return new ResourceLocation("imaginary_branch", "geo/archer_zombie.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ArcherZombieEntity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/archer_zombie.png");
	}

	@Override
	public ResourceLocation getAnimationResource(ArcherZombieEntity object)
	{
		return new ResourceLocation("imaginary_branch", "animations/archer_zombie.animation.json");
	}
}
