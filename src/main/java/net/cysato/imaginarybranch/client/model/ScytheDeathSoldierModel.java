/*
 * Returns the scythe_death_soldier geometry, texture and animation for every
 * ScytheDeathSoldierEntity. GeckoLib therefore draws all of them alike.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.ScytheDeathSoldierEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ScytheDeathSoldierModel extends GeoModel<ScytheDeathSoldierEntity> {
	@Override
	public ResourceLocation getModelResource(ScytheDeathSoldierEntity object)
	{
		return new ResourceLocation("imaginary_branch", "geo/scythe_death_soldier.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ScytheDeathSoldierEntity object)
	{
		return new ResourceLocation("imaginary_branch", "textures/entities/scythe_death_soldier.png");
	}

	@Override
	public ResourceLocation getAnimationResource(ScytheDeathSoldierEntity animatable)
	{
		// The animation's bone names need to match those in the scythe_death_soldier geometry so
		// the bones animate.
		return new ResourceLocation("imaginary_branch", "animations/scythe_death_soldier.animation.json");
	}
}
