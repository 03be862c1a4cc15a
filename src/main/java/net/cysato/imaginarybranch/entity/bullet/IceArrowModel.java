/*
 * GeckoLib model that gives every IceArrowEntity the same fixed geometry, texture and animation
 * files in the imaginary_branch namespace, ignoring the animatable argument. The clip named in
 * IceArrowEntity's predicate has to exist in that animation file.
 */
package net.cysato.imaginarybranch.entity.bullet;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class IceArrowModel extends GeoModel<IceArrowEntity> {
    @Override
    public ResourceLocation getModelResource(IceArrowEntity animatable) {
        return new ResourceLocation("imaginary_branch", "geo/ice_arrow.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(IceArrowEntity animatable) {
        return new ResourceLocation("imaginary_branch", "textures/entities/ice_arrow.png");
    }

    @Override
    public ResourceLocation getAnimationResource(IceArrowEntity animatable) {
        return new ResourceLocation("imaginary_branch", "animations/ice_arrow.animation.json");
    }
}
