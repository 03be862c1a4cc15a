// Stand-in for Minecraft's ItemInHandRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class ItemInHandRenderer {
    protected final Minecraft f_109299_;
    protected final EntityRenderDispatcher f_109309_;
    protected final ItemRenderer f_115303_;

    public ItemInHandRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer) {
        this.f_109299_ = minecraft;
        this.f_109309_ = entityRenderDispatcher;
        this.f_115303_ = itemRenderer;
    }
}
