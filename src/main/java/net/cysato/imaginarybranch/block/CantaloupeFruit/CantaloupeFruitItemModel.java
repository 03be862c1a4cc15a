/*
 * Supplies GeckoLib with the geometry and texture for the cantaloupe fruit item. Every item
 * instance gets the same two fixed paths in the imaginary_branch namespace, and no animation file
 * is named.
 */
package net.cysato.imaginarybranch.block.CantaloupeFruit;

import net.cysato.imaginarybranch.item.CantaloupeFruitItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CantaloupeFruitItemModel extends GeoModel<CantaloupeFruitItem> {
    @Override
    public ResourceLocation getModelResource(CantaloupeFruitItem object) {
        return new ResourceLocation("imaginary_branch", "geo/migua_block.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CantaloupeFruitItem object) {
        return new ResourceLocation("imaginary_branch", "textures/block/migua_blockitem.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CantaloupeFruitItem object) {
        // No animation file is given for the item, so this always returns null.
        return null;
    }
}
