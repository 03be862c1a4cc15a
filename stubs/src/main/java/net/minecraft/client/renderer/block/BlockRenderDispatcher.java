// Stand-in for Minecraft's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;



public class BlockRenderDispatcher {
    public BlockRenderDispatcher() {
    }

}
