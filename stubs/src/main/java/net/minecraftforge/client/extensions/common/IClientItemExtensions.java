// Stand-in for Forge's IClientItemExtensions.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {

    /** The item's special (BEWLR) renderer; null means the item uses its baked model only. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
