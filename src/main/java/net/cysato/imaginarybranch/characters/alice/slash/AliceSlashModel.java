/*
 * Names the geometry, texture and animation files GeckoLib uses for AliceSlashEntity in the
 * imaginary_branch namespace; texture and animation point at zhao_slash files while the geometry
 * is alice_slash.
 */
package net.cysato.imaginarybranch.characters.alice.slash;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceSlashModel extends GeoModel<AliceSlashEntity> {
    @Override
    public ResourceLocation getModelResource(AliceSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/alice_slash.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AliceSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AliceSlashEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
