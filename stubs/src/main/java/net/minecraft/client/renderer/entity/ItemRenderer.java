// Stand-in for Minecraft's ItemRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;

public class ItemRenderer {
    private final Minecraft minecraft;
    private final TextureManager textureManager;

    public ItemRenderer(Minecraft minecraft, TextureManager textureManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.minecraft = minecraft;
        this.textureManager = textureManager;
    }
}
