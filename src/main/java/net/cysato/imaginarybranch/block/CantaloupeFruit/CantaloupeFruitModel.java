/*
 * Resolves GeckoLib resources for the placed cantaloupe fruit block entity. It returns the same
 * geometry and texture paths as CantaloupeFruitItemModel, so the placed block and its item share
 * one look, and the result never depends on the block entity passed in.
 */
package net.cysato.imaginarybranch.block.CantaloupeFruit;

import net.cysato.imaginarybranch.blockentity.CantaloupeFruitBlockEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CantaloupeFruitModel extends GeoModel<CantaloupeFruitBlockEntity> {
    @Override
    public ResourceLocation getModelResource(CantaloupeFruitBlockEntity object) {
        return new ResourceLocation("imaginary_branch", "geo/migua_block.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CantaloupeFruitBlockEntity object) {
        return new ResourceLocation("imaginary_branch", "textures/block/migua_blockitem.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CantaloupeFruitBlockEntity object) {
        // No animation file is named; the block entity also registers no controllers.
        return null;
    }
}
