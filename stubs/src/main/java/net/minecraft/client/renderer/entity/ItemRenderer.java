// Stand-in for Minecraft's ItemRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;

public class ItemRenderer {

    /**
     * Keeps none of its arguments, unlike the game's.
     */
    public ItemRenderer(Minecraft minecraft, TextureManager textureManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
    }
}
