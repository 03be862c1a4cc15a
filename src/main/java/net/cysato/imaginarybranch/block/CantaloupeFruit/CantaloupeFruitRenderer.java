/*
 * Draws cantaloupe fruit block entities through GeckoLib using a new CantaloupeFruitModel. The
 * provider context is accepted to fit the renderer constructor but is never read.
 */
package net.cysato.imaginarybranch.block.CantaloupeFruit;

import net.cysato.imaginarybranch.blockentity.CantaloupeFruitBlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class CantaloupeFruitRenderer extends GeoBlockRenderer<CantaloupeFruitBlockEntity> {
    public CantaloupeFruitRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new CantaloupeFruitModel());
    }
}
