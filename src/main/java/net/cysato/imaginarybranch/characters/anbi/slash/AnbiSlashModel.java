/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations in the imaginary_branch
 * namespace. The entity argument is ignored, so every slash gets the same three resources;
 * AnbiSlashRenderer hands a new instance to its GeckoLib base.
 */
package net.cysato.imaginarybranch.characters.anbi.slash;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AnbiSlashModel extends GeoModel<AnbiSlashEntity> {
    @Override
    public ResourceLocation getModelResource(AnbiSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/alice_slash.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AnbiSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AnbiSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
