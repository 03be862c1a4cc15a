/*
 * Points GeckoLib at fixed imaginary_branch resources for AliceCraveFiveEntity: one geometry file,
 * one texture and one animation file. Each getter ignores the entity passed in, so every instance
 * shares them, and the synced animation name picks an animation from that single file.
 */
package net.cysato.imaginarybranch.characters.alice.cravefive;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceCraveFiveModel extends GeoModel<AliceCraveFiveEntity> {
    @Override
    public ResourceLocation getModelResource(AliceCraveFiveEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/alice_crave_five.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AliceCraveFiveEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/entities/alice_crave_five.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AliceCraveFiveEntity object) {
        return new ResourceLocation("imaginary_branch", "animations/alice_crave_five.animation.json");
    }
}
