/*
 * Supplies the geometry, texture and animation files GeckoLib uses to draw AliceRushEntity, each a
 * fixed path in the imaginary_branch namespace shared by every instance.
 */
package net.cysato.imaginarybranch.characters.alice.rush;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceRushModel extends GeoModel<AliceRushEntity> {
    @Override
    public ResourceLocation getModelResource(AliceRushEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/alice_rush.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AliceRushEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/alice_rush_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AliceRushEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/alice_rush.animation.json");
    }
}
