/*
 * Draws cantaloupe stem block entities through GeckoLib with a new CantaloupeStemModel, whose
 * texture follows the stem's AGE. The provider context is never read.
 */
package net.cysato.imaginarybranch.blockentity.CantaloupeStem;

import net.cysato.imaginarybranch.blockentity.CantaloupeStemBlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class CantaloupeStemRenderer extends GeoBlockRenderer<CantaloupeStemBlockEntity> {
    public CantaloupeStemRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new CantaloupeStemModel());
    }
}
