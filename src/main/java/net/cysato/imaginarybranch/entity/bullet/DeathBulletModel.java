/*
 * Supplies fixed geometry, texture and animation paths under the imaginary_branch namespace for
 * DeathBulletEntity, ignoring the animatable argument, so every instance shares them. The
 * animation file must define animation.death_bullet.idle, which DeathBulletEntity loops.
 */
package net.cysato.imaginarybranch.entity.bullet;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DeathBulletModel extends GeoModel<DeathBulletEntity> {
	@Override
	public ResourceLocation getModelResource(DeathBulletEntity animatable) {
		return new ResourceLocation("imaginary_branch", "geo/death_bullet.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(DeathBulletEntity animatable) {
		return new ResourceLocation("imaginary_branch", "textures/entities/death.png");
	}

	@Override
	public ResourceLocation getAnimationResource(DeathBulletEntity animatable) {
		return new ResourceLocation("imaginary_branch", "animations/death_bullet.animation.json");
	}
}
