/*
 * Gives GeckoLib fixed geometry, texture and animation files in the imaginary_branch namespace,
 * the same for every slash entity. ZhaoSlashRenderer builds this model but chooses its own
 * per-frame texture.
 */
package net.cysato.imaginarybranch.characters.zhao.slash;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ZhaoSlashModel extends GeoModel<ZhaoSlashEntity> {
    @Override
    public ResourceLocation getModelResource(ZhaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/zhao_slash.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ZhaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ZhaoSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
