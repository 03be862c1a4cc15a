/*
 * Tells GeckoLib which geometry, texture and animation files to use when drawing
 * AliceSlashesEntity. No getter reads its entity argument, so every instance of the entity is
 * drawn with the same three files.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.bullet.AliceSlashesEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceSlashesModel extends GeoModel<AliceSlashesEntity> {
	/**
	 * Namespace for all three locations below. It is public, so other code can refer to this
	 * value.
	 */
	public static final String MOD_ID = "imaginary_branch";

	@Override
	public ResourceLocation getModelResource(AliceSlashesEntity object)
	{
		return new ResourceLocation(MOD_ID, "geo/alice_projectile_new.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(AliceSlashesEntity object)
	{
		return new ResourceLocation(MOD_ID, "textures/entities/bullet/alice_projectile_new.png");
	}

	@Override
	public ResourceLocation getAnimationResource(AliceSlashesEntity object)
	{
		// This animation file is also returned by AliceSlashesPModel and MiyabiSlashModel.
		return new ResourceLocation(MOD_ID, "animations/miyabi_slash.animation.json");
	}
}
