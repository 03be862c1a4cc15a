/*
 * Gives GeckoLib the geometry, texture and animation locations for the inspect display. Each
 * location is read from the display's current spec at call time, so a spec swapped in through
 * update takes effect without a new model.
 */
package net.cysato.imaginarybranch.client.firstperson;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class DyrcFirstPersonModel extends GeoModel<DyrcFirstPersonDisplay> {
	@Override
	public ResourceLocation getModelResource(DyrcFirstPersonDisplay animatable) {
		return animatable.spec().model();
	}

	@Override
	public ResourceLocation getTextureResource(DyrcFirstPersonDisplay animatable) {
		return animatable.spec().texture();
	}

	@Override
	public ResourceLocation getAnimationResource(DyrcFirstPersonDisplay animatable) {
		return animatable.spec().animation();
	}
}
