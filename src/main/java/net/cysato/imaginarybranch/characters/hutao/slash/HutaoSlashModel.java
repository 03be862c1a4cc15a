/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations in the imaginary_branch
 * namespace. The entity argument is never consulted, so every slash gets the same three resources
 * from this model.
 */
package net.cysato.imaginarybranch.characters.hutao.slash;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HutaoSlashModel extends GeoModel<HutaoSlashEntity> {
    @Override
    public ResourceLocation getModelResource(HutaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/zhao_slash.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HutaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HutaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
