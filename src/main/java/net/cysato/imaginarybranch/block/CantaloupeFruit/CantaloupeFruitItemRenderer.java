/*
 * Renders the cantaloupe fruit item through GeckoLib, resolving its geometry and texture with a
 * new CantaloupeFruitItemModel.
 */
package net.cysato.imaginarybranch.block.CantaloupeFruit;

import net.cysato.imaginarybranch.item.CantaloupeFruitItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CantaloupeFruitItemRenderer extends GeoItemRenderer<CantaloupeFruitItem> {
    public CantaloupeFruitItemRenderer() {
        super(new CantaloupeFruitItemModel());
    }
}
