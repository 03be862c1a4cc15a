/*
 * Resolves MiyabiSlashEntity's geometry, texture and animation to fixed files in the
 * imaginary_branch namespace. Every slash instance renders with the same assets.
 */
package net.cysato.imaginarybranch.client.model;

import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MiyabiSlashModel extends GeoModel<MiyabiSlashEntity> {
	/**
	 * Namespace for the three locations below, held as a public constant.
	 */
	public static final String MOD_ID = "imaginary_branch";

	@Override
	public ResourceLocation getModelResource(MiyabiSlashEntity object)
	{
		return new ResourceLocation(MOD_ID, "geo/miyabi_slash.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MiyabiSlashEntity object)
	{
		return new ResourceLocation(MOD_ID, "textures/entities/bullet/miyabi_slash.png");
	}

	@Override
	public ResourceLocation getAnimationResource(MiyabiSlashEntity object)
	{
		// AliceSlashesModel and AliceSlashesPModel also return this animation file.
		return new ResourceLocation(MOD_ID, "animations/miyabi_slash.animation.json");
	}
}
