/*
 * Gives GeckoLib a fixed geometry, texture and animation for AliceSlashesPEntity. No getter reads
 * its argument, so all instances of the entity look alike.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.bullet.AliceSlashesPEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceSlashesPModel extends GeoModel<AliceSlashesPEntity> {
	/**
	 * Namespace for every location below. It holds the same value as the literal used by the other
	 * models here.
	 */
	public static final String MOD_ID = "imaginary_branch";

	@Override
	public ResourceLocation getModelResource(AliceSlashesPEntity object)
	{
		return new ResourceLocation(MOD_ID, "geo/alice_projectile.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(AliceSlashesPEntity object)
	{
		return new ResourceLocation(MOD_ID, "textures/entities/bullet/alice_projectile.png");
	}

	@Override
	public ResourceLocation getAnimationResource(AliceSlashesPEntity object)
	{
		// Uses the same animation file as AliceSlashesModel, so that file's bone names must also
		// fit the alice_projectile geometry.
		return new ResourceLocation(MOD_ID, "animations/miyabi_slash.animation.json");
	}
}
